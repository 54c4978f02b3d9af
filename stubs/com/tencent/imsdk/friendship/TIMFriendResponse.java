// Stand-in for Tencent's IM SDK (native + server, unavailable): the answer to a friend request from identifier.
package com.tencent.imsdk.friendship;

public class TIMFriendResponse {
    /** Accept: both become friends of each other. */
    public static final int AGREE_AND_ADD = 1;
    /** Refuse: the request is dropped. */
    public static final int REJECT = 2;

    private String identifier;
    private int responseType;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }
}
