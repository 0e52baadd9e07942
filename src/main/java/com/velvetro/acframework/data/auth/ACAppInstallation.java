package com.velvetro.acframework.data.auth;

import android.content.Context;

import com.velvetro.acframework.asset.ACAssetUtil;

import java.util.UUID;

/**
 * An id made once per installation and kept in the app's files.
 */
public class ACAppInstallation {
    private static final String INSTALLATION = "INSTALLATION";

    public static String id(Context context) {
        String id = ACAssetUtil.getFileString(context, INSTALLATION);
        if (id == null) {
            id = UUID.randomUUID().toString();
            ACAssetUtil.putFileString(context, INSTALLATION, id);
        }
        return id;
    }
}
