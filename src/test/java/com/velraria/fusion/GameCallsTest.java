/*
 * Robolectric tests of game-facing MainActivity calls. They check that role reports reach
 * submitRoleData, logged under UCGameSdk, that the back key shows an exit dialog, and that the
 * help, agreement and cancel pages open as ACTION_VIEW intents built on the ApiService addresses.
 */
package com.velraria.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.velraria.mid_common.config.ApiService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Role reports, the exit dialog, and the help, agreement and account pages.
 */
public class GameCallsTest extends HostTest {

    @Test
    public void roleReportsSubmitTheRoleForSendtypes0To2Only() throws Exception {
        // Sends sendtypes 0 to 3, each with its own roleId, so each report can be found in the
        // log.
        for (int sendtype = 0; sendtype <= 3; sendtype++) {
            activity.UpdateRoleInfo("{sendtype:'" + sendtype + "', serverid:'s1', servername:'一区', roleid:'r" + sendtype
                    + "', rolename:'小明', coinnum:'100', viplevel:'1', rolelevel:'22', roleCreateTime:'1700000000'}");
        }
        // This report has no rolelevel and must not be submitted either.
        activity.UpdateRoleInfo("{sendtype:'0', serverid:'s1', servername:'一区', roleid:'r9', rolename:'小明',"
                + " coinnum:'100', viplevel:'1', roleCreateTime:'1700000000'}");

        // Only three submissions, for sendtypes 0, 1 and 2. Sendtype 3 and the report without
        // rolelevel add none.
        assertEquals(3, logs("UCGameSdk", "submitRoleData").size());
        for (int sendtype = 0; sendtype <= 2; sendtype++) {
            // Fields are renamed, for example serverid to zoneId and roleCreateTime to roleCTime.
            // coinnum and viplevel are left out.
            assertEquals("submitRoleData {roleCTime=1700000000, roleId=r" + sendtype
                    + ", roleLevel=22, roleName=小明, zoneId=s1, zoneName=一区}", logs("UCGameSdk", "roleId=r" + sendtype).get(0));
        }
    }

    @Test
    public void backAsksToExitAndCancelStays() throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button cancels, and the activity must keep running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitLog("yyscSDKLog", "取消退出游戏");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void platformPagesOpenInTheBrowser() throws Exception {
        activity.helpService("{SDKUid:'n8090_u1', sid:'s1', roleName:'小明', roleId:'r1'}");
        Uri help = viewed();
        // The SDKUid n8090_u1 is sent as uid u1, and the Chinese role name is percent-encoded.
        assertEquals(ApiService.helpUrl + "?uid=u1&server_id=s1&role_name=" + Uri.encode("小明") + "&role_id=r1", help.toString());

        activity.showUserAgrement();
        assertEquals(ApiService.userAgreementUrl, viewed().toString());

        // The logged-in user's username is what the cancel page receives as its uid.
        String username = login().getString("username");
        activity.OnClickUserCenter();
        assertEquals(ApiService.cancelAccountUrl + "?uid=" + username, viewed().toString());
    }

    private Uri viewed() {
        // Each call takes the next started activity, so pages must be checked in the order they
        // were opened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }
}
