// Stand-in for Tencent's IM SDK (native + server, unavailable):
// users to check; check type 1 looks at my list only, 2 at both lists.
package com.tencent.imsdk.friendship;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendCheckInfo {
    private int checkType = 1;
    private List<String> users = new ArrayList<>();

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }
}
