package com.ur.polyscope.controllerinterface.synchroneous;

/**
 * Stand-in for the host program's HMCResponse: the bytes of a reply frame.
 */
public final class HMCResponse {

    private final byte[] responseData;

    public HMCResponse(byte[] responseData) {
        this.responseData = responseData;
    }

    public byte[] getResponseData() {
        return responseData;
    }
}
