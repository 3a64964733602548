// Stand-in for the host app's payment-code parameters (sent as JSON to the pay-code screen).
package com.weltetia.common.entity;

public class JDPayCodeParam {
    public String jdId;
    public String source;
    public String mode;
    public String token;
    public String fromModuleName;
    public String extraInfo;
}
