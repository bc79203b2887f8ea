package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalShowActivity;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.login.utils.LoginUtile;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the interaction job tests set up on the stand-in: fresh members, their works, a login. */
final class InteractionFixture {

    private InteractionFixture() {
    }

    /** Registers a member with a fresh phone through the stand-in; returns {id, phone}. */
    static String[] newMember() {
        String phone = Backend.freshPhone();
        return new String[]{Backend.register(phone, "abc123456"), phone};
    }

    /** Gives the member a public picture and returns its id. */
    static String newPicture(String memberId, String title) {
        Backend.post("doc/savedoc", "memberid.id=" + memberId + "&filetype=0&filetypeid.id=1&doctitle=" + title
                + "&filedescribe=d&docurl=http://127.0.0.1:8080/sunnet_flb/upload/seed/t_80x60.png&iwidht=80&iheight=60&ispublic=1");
        return docId(memberId, "0", title);
    }

    /** The id of the member's work of that type (0 picture, 1 video) and title. */
    private static String docId(String memberId, String filetype, String title) {
        try {
            JSONArray l = result(Backend.post("doc/list", "memberid=" + memberId + "&filetype=" + filetype + "&pageSize=100&startPage=1"));
            for (int i = 1; i < l.length(); i++) {
                if (title.equals(l.getJSONObject(i).getString("doctitle"))) {
                    return l.getJSONObject(i).getString("id");
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no work " + title + " of member " + memberId);
    }

    /** Gives the member a public video and returns its id. */
    static String newVideo(String memberId, String title) {
        Backend.post("doc/savedoc", "memberid.id=" + memberId + "&filetype=1&filetypeid.id=5&doctitle=" + title
                + "&filedescribe=v&docurl=http://127.0.0.1:8080/sunnet_flb/upload/seed/waves_320x240.mp4"
                + "&phonethumbnailpathimg=http://127.0.0.1:8080/sunnet_flb/upload/seed/waves_thumb_320x240.png"
                + "&iwidht=320&iheight=240&filelength=2048&ispublic=1");
        return docId(memberId, "1", title);
    }

    /** Gives the member an exhibition (a draft, as 我要办展 saves it) of six new pictures; returns its vip id. */
    static String newFestival(String memberId, String title) {
        StringBuilder content = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            content.append(i == 1 ? "" : ",").append("{\"id\":\"").append(newPicture(memberId, title + i))
                    .append("\",\"doctitle\":\"").append(title).append(i).append("\",\"ispublic\":\"1\",\"sort\":\"")
                    .append(i).append("\"}");
        }
        String ids = "{\"member_id\":\"" + memberId + "\",\"content\":[" + content + "],\"titel\":\"" + title
                + "\",\"titelnote\":\"n\"}";
        return field(Backend.post("film_festival/save", "ids=" + ids + "&ispayto=0"), "result");
    }

    /** Logs in with the app's own LoginUtile, as LoginActivity does. */
    static void logIn(String phone) {
        Config.HasLogin = false;
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new LoginUtile(activity, activity).LoginAccount(phone, "abc123456");
        assertTrue(Backend.await(() -> Config.HasLogin && phone.equals(Config.userInfor.getUserBandingPhone())));
    }

    /**
     * Opens PictureInformation with the intent a list builds (the tapped ImageFile; the screen reloads it by id)
     * and waits until it has loaded the picture and wired its buttons.
     */
    static PictureInformation openPicture(String docId) {
        return pictureScreen(docId).get();
    }

    /** As openPicture, with the controller that pauses and resumes the screen. */
    static ActivityController<PictureInformation> pictureScreen(String docId) {
        ImageFile image = new ImageFile();
        image.setId(docId);
        image.setIsPublic("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureInformation.class).putExtra("image", image);
        ActivityController<PictureInformation> controller = Robolectric.buildActivity(PictureInformation.class, intent).setup();
        PictureInformation screen = controller.get();
        assertTrue(Backend.await(() -> screen.findViewById(R.id.picture_infor_single_picture_bottom_share).hasOnClickListeners()));
        return controller;
    }

    /** The intent the festival lists build for FestivalShowActivity. */
    static Intent festivalIntent(String vipId) {
        return new Intent(RuntimeEnvironment.getApplication(), FestivalShowActivity.class).putExtra("Title", "")
                .putExtra("Festival_VipID", vipId).putExtra("AutherName", "").putExtra("Festival_Note", "");
    }

    /** The popup a screen showed last (MyPopupWindow, SharePopupWindow). */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** What the stand-in wrote to its log so far (requests, answers, reports). */
    static String backendLog() {
        try {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(System.getProperty("backend.log"))),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** result[index] of a stand-in list answer (index 0 of an ENV-A list is the page info). */
    static JSONArray result(String answer) {
        try {
            return new JSONObject(answer).getJSONArray("result");
        } catch (JSONException e) {
            throw new IllegalStateException(answer, e);
        }
    }

    static String field(String answer, String... path) {
        try {
            Object o = new JSONObject(answer);
            for (String k : path) {
                o = o instanceof JSONArray ? ((JSONArray) o).get(Integer.parseInt(k)) : ((JSONObject) o).get(k);
            }
            return String.valueOf(o);
        } catch (JSONException e) {
            throw new IllegalStateException(answer, e);
        }
    }
}
