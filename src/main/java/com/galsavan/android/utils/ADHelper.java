/*
 * Finds the app's channel name from a marker entry whose name starts with "fusion-adchannel_",
 * looking either in the assets root or among the APK's META-INF entries, and keeps the result in
 * static fields. getChannelFromAsset and getChannelFromMETAINF share one once-only flag and one
 * cached value, so whichever runs first fills the cache, and every later call to either one
 * returns that value. getChannelIdFormFile copies the asset channel into a private file on first
 * use and reads that file afterwards, caching any non-blank result.
 */
package com.galsavan.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.galsavan.android.proguard.annotations.DoNotStrip;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 围绕渠道号的实现
 */
@DoNotStrip
public class ADHelper {

    private static final String TAG = "ADHelper";

    /**
     * Cached result of getChannelIdFormFile. It stays null or blank until a non-blank value is
     * read, so the file is read again on each call until then.
     */
    private static String mADFileId;
    /**
     * Flips to true on the first call to either getChannelFromAsset or getChannelFromMETAINF and
     * is never reset.
     */
    private static AtomicBoolean mPackageIdAlreadyRead = new AtomicBoolean(false);
    private static String mADPackageId;

    private static final String IDS_V2 = "token_idsv2";

    @DoNotStrip
    public static synchronized String getChannelFromAsset(Context context) {
        // getAndSet flips the flag and returns its old value in one step. Both methods are static
        // synchronized, so a second caller waits until the first read finishes and then finds the
        // cached value.
        if (!mPackageIdAlreadyRead.getAndSet(true)) {
            synchronized (ADHelper.class) {
                mADPackageId = getChannelFromAsset_(context);
                return mADPackageId;
            }
        } else {
            synchronized (ADHelper.class) {
                return mADPackageId;
            }
        }
    }

    private static String getChannelFromAsset_(Context context) {
        String channelFileName = "";
        try {
            // The first asset in list order whose name has the prefix wins. If listing fails, the
            // name stays empty.
            String[] files = context.getAssets().list("");
            for (String f : files) {
                if (f.startsWith("fusion-adchannel_")) {
                    channelFileName = f;
                    break;
                }
            }
        } catch (Exception ex) {
            /* no handle */
        }
        Log.i(TAG, "# >>> [F] adChannel: " + channelFileName);
        // The channel is everything after the first underscore. "fusion-adchannel_abc_1" splits
        // into three parts whose first is 16 characters long, so substring(17) gives "abc_1". An
        // empty name, or "fusion-adchannel_" alone, gives ""; split drops trailing empty strings,
        // so both leave one part.
        String[] adChannelParts = channelFileName.split("_");
        if (adChannelParts == null || adChannelParts.length < 2) {
            return "";
        } else {
            int prefixLen = adChannelParts[0].length();
            return channelFileName.substring(prefixLen + 1);
        }
    }

    @DoNotStrip
    public static synchronized String getChannelFromMETAINF(Context context) {
        if (!mPackageIdAlreadyRead.getAndSet(true)) {
            synchronized (ADHelper.class) {
                mADPackageId = getChannelFromMETAINF_(context);
                return mADPackageId;
            }
        } else {
            synchronized (ADHelper.class) {
                return mADPackageId;
            }
        }
    }

    private static String getChannelFromMETAINF_(Context context) {
        ZipFile zipFile = null;
        ApplicationInfo appInfo = context.getApplicationInfo();
        String adChannel = "";
        try {
            // Opens the installed APK itself as a zip, found through ApplicationInfo.sourceDir.
            zipFile = new ZipFile(appInfo.sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The full entry path is kept, so the split below removes the whole
                // "META-INF/fusion-adchannel" prefix. For example, "META-INF/fusion-adchannel_abc"
                // yields "abc".
                if (name.startsWith("META-INF/fusion-adchannel_")) {
                    adChannel = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The close runs in finally, so the APK file is released even when reading the entries
            // throws.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] adChannelParts = adChannel.split("_");
        if (adChannelParts == null || adChannelParts.length < 2) {
            return "";
        } else {
            int prefixLen = adChannelParts[0].length();
            return adChannel.substring(prefixLen + 1);
        }
    }

    private static String getChannelIdFormFile_(Context context) {
        File f = new File(FileUtil.getPrivateFilesDir(context), IDS_V2);
        String versionData = "";
        try {
            if (!f.exists()) {
                // This call also sets the shared once-only flag, so a later getChannelFromMETAINF
                // returns this asset value.
                String channel = getChannelFromAsset(context);
                // When there is no asset channel, no file is written and "" is returned.
                if (TextUtils.isEmpty(channel)) {
                    return "";
                }
                FileUtil.writeFile(f, channel);
            }

            // The file is read back even right after it is written, so its contents, not the asset
            // value, are what this method returns.
            versionData = FileUtil.readFile(f);
        } catch (Exception ex) {
            /* no handle */
        }
        return versionData;
    }

    @DoNotStrip
    public static String getChannelIdFormFile(Context context) {
        // Only a non-blank cached id skips the read. The check sits outside the lock, so two
        // threads may both read the file.
        if (isNotEmpty(mADFileId)) {
            return mADFileId;
        } else {
            synchronized (ADHelper.class) {
                mADFileId = getChannelIdFormFile_(context);
                return mADFileId;
            }
        }
    }

    /**
     * Treats null, "" and whitespace-only text as empty, unlike TextUtils.isEmpty: "  " gives
     * true, and " a" gives false.
     */
    public static boolean isEmpty (String str) {
        if (str == null) {
            return true;
        }
        final int len = str.length();
        if (len == 0) {
            return true;
        }
        for (int i = 0; i < len; ++i) {
            final char c = str.charAt(i);
            if (!Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
