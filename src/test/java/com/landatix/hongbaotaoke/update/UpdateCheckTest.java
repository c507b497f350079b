/*
 * Checks MainActivity's update prompt against the version in the backend's config. openMain sets
 * that version, seeds a category, signs in and opens the home tab, so the update check and the
 * home load both run. Version 2 leads to a DialogUpdate that downloads the package into the files
 * directory and starts an installer view; version 1 shows no dialog.
 */
package com.landatix.hongbaotaoke.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.dialogs.DialogUpdate;
import com.landatix.hongbaotaoke.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    private static DialogUpdate updateDialog() {
        // Searches every dialog shown so far, not only the latest, and returns the first that is
        // still showing; null means none is up.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DialogUpdate && d.isShowing()) return (DialogUpdate) d;
        return null;
    }

    /** The next ACTION_VIEW the app starts (passing over MainActivity's permission requests). */
    private static Intent nextView() {
        Intent i;
        // The do-while takes at least one new intent, so an ACTION_VIEW taken before this call is
        // never returned again.
        do i = Screens.nextIntent(); while (!Intent.ACTION_VIEW.equals(i.getAction()));
        return i;
    }

    private static MainActivity openMain(int backendVersion) throws Exception {
        // Going by the two tests, 2 counts as newer than the app and 1 as the same version.
        Screens.backend().store.config.put("version", backendVersion);
        // The category gives the home tab a text to wait on, so theSameVersionShowsNothing knows
        // the home load has finished.
        Screens.backend().store.insert("categories", new JSONObject().put("name", "更新分类").put("parent_id", 0).put("type", 1)
                .put("status", 1).put("sort", 999).put("children", new JSONArray()));
        Screens.signIn("seed-token-2");
        MainActivity main = (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main, "首页");
        return main;
    }

    /** A newer version shows the server's title and notes; updating downloads it to files/update.apk and opens the installer. */
    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        Screens.backend().store.config.put("update_title", "红包淘客 2.0");
        MainActivity main = openMain(2);
        Screens.waitUntil(() -> updateDialog() != null);
        DialogUpdate dialog = updateDialog();
        assertEquals("红包淘客 2.0", ((TextView) dialog.findViewById(R.id.tv_title_own)).getText().toString());
        assertEquals("修复已知问题，优化体验", ((TextView) dialog.findViewById(R.id.tv_content_own)).getText().toString());
        Screens.tap(dialog.getWindow().getDecorView(), "立即更新");
        Intent install = nextView();
        // The installer intent must carry the package MIME type, point at update.apk, and the
        // saved file must hold exactly the body the backend served.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().endsWith("/update.apk"));
        assertEquals("apk:app-release.apk", new String(Files.readAllBytes(new File(main.getFilesDir(), "update.apk").toPath())));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSameVersionShowsNothing() throws Exception {
        Activity main = openMain(1);
        Screens.waitUntil(() -> Screens.texts(main).contains("更新分类"));
        // The extra wait on an always-true condition lets any late update response be handled
        // before checking that no dialog came up.
        Screens.waitUntil(() -> true);
        assertEquals(null, updateDialog());
    }
}
