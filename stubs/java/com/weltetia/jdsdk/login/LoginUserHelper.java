// Stand-in for the host app's sign-in state (jdsdk): the signed-in user comes from the system
// property "host.user" (unset or empty: nobody is signed in, the name is "").
package com.weltetia.jdsdk.login;

public final class LoginUserHelper {
    private static final LoginUserHelper INSTANCE = new LoginUserHelper();

    private LoginUserHelper() {
    }

    public static LoginUserHelper getInstance() {
        return INSTANCE;
    }

    public LoginUser getLoginUser() {
        return new LoginUser(System.getProperty("host.user", ""));
    }

    public static final class LoginUser {
        private final String name;

        LoginUser(String name) {
            this.name = name;
        }

        public String getLoginUserName() {
            return name;
        }
    }
}
