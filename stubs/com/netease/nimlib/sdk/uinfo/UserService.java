// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: IM user
// profiles: those already known, or fetched from the in-process IM server.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserService {

    public NimUserInfo getUserInfo(String account) {
        return NimServer.get().userInfo(account);
    }

    /** The known profiles of the given accounts (accounts not fetched yet are left out). */
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> infos = new ArrayList<>();
        if (accounts != null) {
            for (String account : accounts) {
                NimUserInfo info = NimServer.get().userInfo(account);
                if (info != null) {
                    infos.add(info);
                }
            }
        }
        return infos;
    }

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return NimFuture.success(NimServer.get().fetchUserInfo(accounts));
    }
}
