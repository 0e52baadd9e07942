package com.velvetro.bjhtipsheet.data;

/**
 * The result of an unlock request: whether it succeeded, the server's response code (0 when no
 * server answered) and the error message.
 */
public class ResponseDetailsObj {

    private boolean success = false;
    private int responseCode = 0;
    private String errMsg = null;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
