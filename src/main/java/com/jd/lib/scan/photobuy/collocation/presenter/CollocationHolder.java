/*
 * Empty class; the presenter creates one and hands it to each collocation request listener.
 */
package com.jd.lib.scan.photobuy.collocation.presenter;

public final class CollocationHolder {
}
