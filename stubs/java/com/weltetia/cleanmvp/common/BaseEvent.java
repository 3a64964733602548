// Stand-in for the host app's clean-MVP event: a type name and an optional message, posted on
// the EventBus.
package com.weltetia.cleanmvp.common;

public class BaseEvent {
    private String type;
    private String message;

    public BaseEvent() {
    }

    public BaseEvent(String type) {
        this.type = type;
    }

    public BaseEvent(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
