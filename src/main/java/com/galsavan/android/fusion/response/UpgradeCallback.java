/*
 * Parses an upgrade-check reply into an UpgradeResult, treating codes 0 and 1 as success and any
 * other code as an error.
 */
package com.galsavan.android.fusion.response;

import android.os.Bundle;

import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.response.CommonCallback;
import com.galsavan.android.fusion.core.entity.UpgradeResult;

import org.json.JSONObject;

public class UpgradeCallback extends CommonCallback<UpgradeResult> {
    public UpgradeCallback(int sequenceNumber, Bundle extra, DisposeDataHandle dataHandle) {
        super(sequenceNumber, extra, dataHandle);
    }

    @Override
    protected void parseJson(int responseCode, String response) throws Exception {

        JSONObject jsonObj = new JSONObject(response);
        int code = jsonObj.getInt("code");
        String desc = jsonObj.getString("msg");
        // Code 0 still reaches notifyDataChanged, but with only success, code and message filled
        // in, so the code is what separates a reply with upgrade data from one without.
        boolean passed = (code == 0 || code == 1);
        if (passed) {
            UpgradeResult result = new UpgradeResult();
            result.setSuccess(passed);
            result.setCode(code);
            result.setMessage(desc);

            // 仅 code 为 1 时带有升级数据
            if (code == 1) {
                // All nine data keys are required: if any is missing or has the wrong type, its
                // getter throws and notifyDataChanged is never reached.
                JSONObject dataObj = jsonObj.getJSONObject("data");
                result.setUpgradeType(dataObj.getInt("upgradetype"));
                result.setDownUrl(dataObj.getString("downurl"));
                result.setSize(dataObj.getLong("size"));
                result.setHash(dataObj.getString("hash"));
                result.setVersionCode(dataObj.getLong("versioncode"));
                result.setVersion(dataObj.getString("version"));
                result.setFooter4kHash(dataObj.getString("footer4khash"));
                result.setHeader4kHash(dataObj.getString("header4khash"));
                result.setDescription(dataObj.getString("description"));
            }
            notifyDataChanged(result);
        } else {
            notifyErrorHappened(responseCode, code, desc);
        }
    }
}
