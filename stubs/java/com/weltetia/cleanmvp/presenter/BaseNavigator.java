// Stand-in for the host app's clean-MVP navigator: the base of a screen's navigation class.
package com.weltetia.cleanmvp.presenter;

public class BaseNavigator {
}
