/*
 * Robolectric tests of capturing moments, against a local server with external storage mounted.
 * They cover the tag picker, photo, gallery, voice and two-part video capture on
 * Capture001Activity, hand-off to Commit004Activity, queuing in MUCTaskSpot, upload by
 * MainService, videos from links or the temp folder, and playback. The class-wide Config installs
 * DeviceMediaRetriever for every test, so thumbnails can be made from recorded clips. Helpers play
 * the device's part (camera surface, autofocus, recorder output, microphone, decoder) or make
 * server round trips (postWithVideo, download). pause and waitLong give real time to background
 * threads such as the upload thread.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.os.Bundle;
import android.webkit.WebView;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;
import android.widget.GridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lib.dal.business.server.SMediaDAL;
import lib.model.business.Global;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cj5260.common.control.SinkingView;
import com.cj5260.common.dal.FileDAL;
import com.galtedex.project.music.teacher.AppTestSupport;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.MainService;
import com.galtedex.project.music.teacher.brand.InfoActivity;
import com.galtedex.project.musicforteacher.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import lib.dal.business.client.CTaskDAL;
import lib.dal.business.server.STaskDAL;
import lib.dal.table.MUCTaskSpotDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STag;
import lib.model.business.server.STask;
import lib.model.table.MUCTaskSpot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Main;

/** Capture: the tag picker, the capture screen's photo, gallery, voice and video, outside videos, playing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureJobsTest.DeviceMediaRetriever.class)
public class CaptureJobsTest {

    /**
     * Handle of the per-test server, used for its base URL and stopped in tearDown.
     */
    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Storage is mounted before login and before any screen is built, since captures, caches
        // and temp files live under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTestSupport.login();
    }

    @After
    public void tearDown() {
        // MainService is stopped before the server, the reverse of the order in which they were
        // started.
        AppTestSupport.stopMainService();
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // a tall screen, so the task list shows its rows below the home banner
    public void aPhotoMomentFromTheHomeScreenIsQueuedUploadedAndServedBack() throws Exception {
        // home() starts MainService before building the screen, so the upload thread is running
        // for this test.
        MainActivity home = home();
        home.findViewById(R.id.tvMyLifeForMainAC).performClick();

        // the tag picker shows the teacher's tags: nine on the first page, the tenth on a second page a swipe away
        home.findViewById(R.id.ivCaptureForMainAC).performClick();
        // The picker is the dialog shown last after the capture button is tapped.
        Dialog picker = ShadowDialog.getLatestDialog();
        waitFor("the tags", () -> visibleTags(picker) > 0);
        // Queries the server for teacher 7's tags from offset 0 with room for 100; Code carries
        // the count, which is 10.
        MyResult tags = STaskDAL.getTagListByTeacher(AppTestSupport.context(), "7", "", 0, 100);
        assertEquals(10, tags.Code);
        // The first page has nine slots, so the count of 10 splits into nine here plus one on
        // another page.
        assertEquals(9, visibleTags(picker));
        // each shows its own picture the first time the picker opens
        waitFor("the tags' pictures", () -> tagPictures(picker) == 9);
        ViewPager pages = picker.findViewById(R.id.vpTagListForOtherMultiMediaChoseTag002DG);
        // The adapter reports two pages for the ten tags.
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(0); // the second page is placed before the first
        // The tenth tag fills the first slot of the other page's layout, whose ids differ from
        // those of the first page.
        View tenthTag = picker.findViewById(R.id.ivTag1ForOtherMultiMediaChoseTag002TagListItem002VW);
        // Each slot carries its STag as the view tag, which is how the tag is read back.
        STag tag = (STag) tenthTag.getTag();
        assertEquals("家长会", tag.title);

        // a tag opens the capture screen for it; a photo goes on to the moment screen
        tenthTag.performClick();
        Capture001Activity capture = next(home, Capture001Activity.class);
        // The capture screen receives the picked tag through the "tagid" extra.
        assertEquals(tag.id, capture.getIntent().getStringExtra("tagid"));
        takePhoto(capture);
        capture.findViewById(R.id.ivCommitPictureForOtherMultiMediaCapture001AC).performClick();
        Commit004Activity moment = next(capture, Commit004Activity.class);
        waitFor("the tag name", () -> text(moment, R.id.tvTagForOtherMultiMediaCommit004AC).equals(tag.title));
        // The photo reaches the moment screen as a file path in the "picturefile" extra.
        String pictureFile = moment.getIntent().getStringExtra("picturefile");
        assertTrue(FileDAL.read(pictureFile).length > 0);

        // the post is queued in MUCTaskSpot
        ((EditText) moment.findViewById(R.id.etTwitterForOtherMultiMediaCommit004AC)).setText("今天的钢琴课");
        moment.findViewById(R.id.btnCommitForOtherMultiMediaCommit004AC).performClick();
        waitFor("the moment screen to close", moment::isFinishing);
        // The moment screen finishes with result code 9051 after queuing the post.
        assertEquals(9051, shadowOf(moment).getResultCode());
        // lastQueued reads the newest effective row, which is the post just committed.
        MUCTaskSpot row = lastQueued();
        assertEquals("spot", row._MU_Type);
        assertEquals(pictureFile, row._MU_Pictures);
        assertEquals(tag.id, row._MU_TagID);

        // the upload thread sends it; its progress shows on the home screen's task list
        final boolean[] progress = new boolean[1];
        // waitLong allows 60 s, because the upload thread only works in rounds.
        waitLong("the upload", () -> {
            progress[0] |= percentShown(home, row._MU_ID);
            // The wait ends when no queued spot is left unuploaded.
            return CTaskDAL.getUnuploadCTaskSpotCount().Code == 0;
        });
        assertTrue("no upload progress was shown", progress[0]);

        // the stand-in holds the post and serves its picture back
        String eventId = MUCTaskSpotDAL.getByID(row._MU_ID)._MU_ExtendID9;
        STask task = (STask) STaskDAL.getTaskStatInfo(AppTestSupport.context(), eventId).Data;
        assertEquals("今天的钢琴课", task.firsttwitter);
        // The picture URL must point at this server, and the bytes served back must equal the
        // local file.
        assertTrue(task.firstpicture, task.firstpicture.startsWith(server.url()));
        assertArrayEquals(FileDAL.read(pictureFile), download(task.firstpicture));
    }

    @Test
    public void aGalleryPictureKeepsItsTakenTimeOnTheMomentScreen() throws Exception {
        // Opened for target "commit004" with tag 61 and no extend id.
        Capture001Activity capture = capture("commit004", "61", "");
        capture.findViewById(R.id.ivCaptureByAlbumForOtherMultiMediaCapture001AC).performClick();
        // The gallery request is read off the shadow's queue of activities started for a result.
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // the gallery answers with a photo taken on 3 June 2015
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg");
        writeJpeg(photo, "2015:06:03 14:30:00");
        // receiveResult hands the file Uri back to the capture screen as a gallery app would.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The voice tools appear once a picture has been chosen, just as after taking a photo.
        assertEquals(View.VISIBLE, capture.findViewById(R.id.rlToolByVoiceForOtherMultiMediaCapture001AC).getVisibility());

        capture.findViewById(R.id.ivCommitPictureForOtherMultiMediaCapture001AC).performClick();
        Commit004Activity moment = next(capture, Commit004Activity.class);
        // The EXIF time "2015:06:03 14:30:00" is shown as "2015-06-03 14:30", which shows the
        // taken time came from the file.
        assertEquals("2015-06-03 14:30", text(moment, R.id.tvDateTimeForOtherMultiMediaCommit004AC));
        assertTrue(FileDAL.read(moment.getIntent().getStringExtra("picturefile")).length > 0);
    }

    @Test
    public void aVoiceNoteIsRecordedAsMp3PlayedBackAndGoesWithThePhoto() throws Exception {
        // The microphone source must be in place before recording, because the recorder reads
        // samples from it.
        ShadowAudioRecord.setSource(new ToneMicrophone());
        // Every player source reports 3000 ms, and the 4 s idle further down runs past that, so
        // playback completes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Capture001Activity capture = capture("commit004", "61", "");
        takePhoto(capture);

        // held for 2 s: the recording still runs to the 5 s minimum, then stops by itself
        View record = capture.findViewById(R.id.btnRecordVoiceForOtherMultiMediaCapture001AC);
        // Touch-down starts recording at once, and the recording state shows right away.
        touch(record, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, capture.findViewById(R.id.rlStateByRecordingVoiceForOtherMultiMediaCapture001AC).getVisibility());
        // Recording runs on real time, so this waits 2 s of wall clock while still running
        // main-looper messages.
        pause(2000);
        touch(record, MotionEvent.ACTION_UP);
        waitFor("the recording to stop", () -> capture.findViewById(R.id.rlStateByRecordedVoiceForOtherMultiMediaCapture001AC).getVisibility() == View.VISIBLE);
        // The expected length is 5 or 6 seconds, which leaves room for timing jitter around the 5
        // s minimum.
        assertTrue(text(capture, R.id.tvVoiceSpan2ForOtherMultiMediaCapture001AC).matches("[56]″"));

        // played back: the playing state until the player completes
        capture.findViewById(R.id.btnStartPlayVoiceForOtherMultiMediaCapture001AC).performClick();
        assertEquals(View.VISIBLE, capture.findViewById(R.id.rlStateByPlayingVoiceForOtherMultiMediaCapture001AC).getVisibility());
        // Idling 4 s of looper time moves past the reported 3000 ms, so the completion callback
        // runs and the screen goes back to the recorded state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, capture.findViewById(R.id.rlStateByRecordedVoiceForOtherMultiMediaCapture001AC).getVisibility());

        capture.findViewById(R.id.ivCommitPictureForOtherMultiMediaCapture001AC).performClick();
        Commit004Activity moment = next(capture, Commit004Activity.class);
        String voice = moment.getIntent().getStringExtra("voicefile");
        // The voice reaches the moment screen as a ".mp3.tmp" file in the "voicefile" extra.
        assertTrue(voice, voice.endsWith(".mp3.tmp"));
        byte[] mp3 = FileDAL.read(voice);
        // An MP3 frame header starts with 11 set bits: all of the first byte and the top three
        // bits of the second.
        assertTrue("not an MP3 frame", (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);
        // Worked numbers: 5 s at 96 kbit/s is 5*96000/8 = 60000 bytes, and 90% of that is 54000,
        // the smallest size accepted.
        assertTrue(mp3.length > 5 * 96000 / 8 * 9 / 10); // about 5 s at 96 kbit/s

        // sent in chunks with the photo: the stand-in serves the voice back
        STask task = postAndUpload(moment, "听听这段");
        // postAndUpload posts with this text and waits for the upload; the voice served back must
        // match the local file byte for byte.
        assertArrayEquals(mp3, download(task.firstvoice));
    }

    @Test
    public void aVideoRecordedInTwoPartsIsMergedAndPlaysFromTheMomentScreen() throws Exception {
        Capture001Activity capture = capture("commit004", "61", "");
        // The camera must be open on its surface before video mode and recording can start.
        openCamera(capture);
        capture.findViewById(R.id.btnVideoForOtherMultiMediaCapture001AC).performClick();
        View record = capture.findViewById(R.id.btnRecordVideoForOtherMultiMediaCapture001AC);
        View commit = capture.findViewById(R.id.llCommitVideoForOtherMultiMediaCapture001AC);
        // Two parts are recorded, each held for 4.3 s of real time.
        for (int part = 0; part < 2; part++) {
            touch(record, MotionEvent.ACTION_DOWN);
            assertEquals(View.VISIBLE, capture.findViewById(R.id.rlStateByRecordingVideoForOtherMultiMediaCapture001AC).getVisibility());
            // Writes the clip into the path the screen added for this part on touch-down, so it
            // must come after ACTION_DOWN.
            recorderWrites(capture);
            pause(4300);
            touch(record, MotionEvent.ACTION_UP);
            // The record button is disabled while a part stops and is enabled again once it has
            // stopped.
            waitFor("the part to stop", record::isEnabled);
            // 8 s in all are needed before the video may be posted
            assertEquals(part == 0 ? View.INVISIBLE : View.VISIBLE, commit.getVisibility());
        }
        // One piece view is added per recorded part.
        assertEquals(2, ((LinearLayout) capture.findViewById(R.id.llVideoPieceListForOtherMultiMediaCapture001AC)).getChildCount());

        capture.findViewById(R.id.ivCommitVideoForOtherMultiMediaCapture001AC).performClick();
        Commit004Activity moment = next(capture, Commit004Activity.class);
        String video = moment.getIntent().getStringExtra("videofile");
        // Each part holds the 1 s clip, so the merged file is parsed and each of its two tracks
        // must last 2.0 s within 0.2 s.
        Movie merged = MovieCreator.build(video);
        assertEquals(2, merged.getTracks().size());
        for (Track track : merged.getTracks())
            assertEquals(2.0, (double) track.getDuration() / track.getTrackMetaData().getTimescale(), 0.2);
        // A cover image is made from the merged video with DeviceMediaRetriever's frame and passed
        // on as "coverfile".
        assertTrue(FileDAL.read(moment.getIntent().getStringExtra("coverfile")).length > 0);

        // the video tip plays the merged file
        assertEquals(View.VISIBLE, moment.findViewById(R.id.ivPictureTipByVideoForOtherMultiMediaCommit004AC).getVisibility());
        moment.findViewById(R.id.ivPictureTipByVideoForOtherMultiMediaCommit004AC).performClick();
        PlayVideo001Activity player = next(moment, PlayVideo001Activity.class);
        VideoView view = player.findViewById(R.id.vvMainForOtherMultiMediaPlayVideo001AC);
        // The player is given the merged file's local path and starts it right away.
        assertEquals(video, shadowOf(view).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());

        // sent in chunks with its cover: the stand-in serves both back
        STask task = postAndUpload(moment, "小星星变奏曲");
        assertArrayEquals(FileDAL.read(video), download(task.firstvideo));
        assertArrayEquals(FileDAL.read(moment.getIntent().getStringExtra("coverfile")), download(task.firstvideocover));
    }

    @Test
    public void aMeiPaiLinkToAPostWithVideoIsResolvedPostedAndCopiedByTheStandIn() throws Exception {
        // Creates a post with a video on the server and returns its share link, which this test
        // pastes.
        String link = postWithVideo();
        Capture001Activity capture = capture("commit004", "61", "");
        openCamera(capture);
        capture.findViewById(R.id.btnVideoForOtherMultiMediaCapture001AC).performClick();
        capture.findViewById(R.id.ivRecordVideoByOtherForOtherMultiMediaCapture001AC).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivMeiPaiForOtherMultimediaChoseVideoResource001DG).performClick();
        Dialog meipai = ShadowDialog.getLatestDialog();
        EditText url = meipai.findViewById(R.id.etUrlForOtherMultiMediaChoseVideoFromMeiPai001DG);

        // a page the stand-in can't fetch is refused
        url.setText("http://www.meipai.example/media/123");
        meipai.findViewById(R.id.tvCommitForOtherMultiMediaChoseVideoFromMeiPai001DG).performClick();
        waitFor("the refusal", () -> "无法解析该视频链接".equals(ShadowToast.getTextOfLatestToast()));

        // the post's share link, pasted from the clipboard
        ((ClipboardManager) AppTestSupport.context().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", link));
        // The parse button copies the clipboard's text into the URL field, as the next assert
        // shows.
        meipai.findViewById(R.id.tvParseForOtherMultiMediaChoseVideoFromMeiPai001DG).performClick();
        assertEquals(link, url.getText().toString());
        meipai.findViewById(R.id.tvCommitForOtherMultiMediaChoseVideoFromMeiPai001DG).performClick();
        Commit004Activity moment = next(capture, Commit004Activity.class);
        String videoUrl = moment.getIntent().getStringExtra("videourl");
        // The resolved link gives a video URL and a cover URL on this server, passed on as extras.
        assertTrue(videoUrl, videoUrl.startsWith(server.url() + "media/video/"));
        assertTrue(moment.getIntent().getStringExtra("coverurl").startsWith(server.url() + "media/picture/"));
        assertEquals(View.VISIBLE, moment.findViewById(R.id.ivPictureTipByVideoForOtherMultiMediaCommit004AC).getVisibility());

        // queued and sent: the stand-in keeps its own copy of the video for the new post
        AppTestSupport.context().startService(new Intent(AppTestSupport.context(), MainService.class));
        AppTestSupport.startMainService();
        moment.findViewById(R.id.btnCommitForOtherMultiMediaCommit004AC).performClick();
        waitFor("the moment screen to close", moment::isFinishing);
        MUCTaskSpot row = lastQueued();
        // A linked video is queued as its URL rather than as a local file.
        assertEquals(videoUrl, row._MU_Video);
        waitLong("the upload", () -> CTaskDAL.getUnuploadCTaskSpotCount().Code == 0);
        STask task = (STask) STaskDAL.getTaskStatInfo(AppTestSupport.context(), MUCTaskSpotDAL.getByID(row._MU_ID)._MU_ExtendID9).Data;
        // After upload the post's video is a different URL on the same server, with the same bytes
        // as the original clip.
        assertTrue(task.firstvideo, task.firstvideo.startsWith(server.url()) && !task.firstvideo.equals(videoUrl));
        assertArrayEquals(clip(), download(task.firstvideo));
    }

    @Test
    public void aWeiShiLinkToAPostsVideoGoesToTheMomentScreen() throws Exception {
        String link = postWithVideo();
        // The share link ends with the event id, which is used to read the post back from the
        // server.
        STask post = (STask) STaskDAL.getTaskStatInfo(AppTestSupport.context(), link.substring(link.lastIndexOf('/') + 1)).Data;
        Capture001Activity capture = capture("commit004", "61", "");
        openCamera(capture);
        capture.findViewById(R.id.btnVideoForOtherMultiMediaCapture001AC).performClick();
        capture.findViewById(R.id.ivRecordVideoByOtherForOtherMultiMediaCapture001AC).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivWeiShiForOtherMultimediaChoseVideoResource001DG).performClick();
        Dialog weishi = ShadowDialog.getLatestDialog();
        // the link to the video itself
        ((EditText) weishi.findViewById(R.id.etUrlForOtherMultiMediaChoseVideoFromWeiShi001DG)).setText(post.firstvideo);
        weishi.findViewById(R.id.tvCommitForOtherMultiMediaChoseVideoFromWeiShi001DG).performClick();
        Commit004Activity moment = next(capture, Commit004Activity.class);
        // The moment screen receives the same video and cover URLs that the server holds for the
        // post.
        assertEquals(post.firstvideo, moment.getIntent().getStringExtra("videourl"));
        assertEquals(post.firstvideocover, moment.getIntent().getStringExtra("coverurl"));
    }

    @Test
    public void aVideoLeftInTheTempFolderIsPickedForTheMomentScreen() throws Exception {
        // The temp folder sits under external storage at Global.strFilePath plus "temp".
        File temp = new File(Environment.getExternalStorageDirectory() + Global.strFilePath + "temp");
        temp.mkdirs();
        // A video and its cover share the stem 20150603143000 with suffixes ".mp4.tmp" and
        // ".jpg.tmp".
        Files.write(new File(temp, "20150603143000.mp4.tmp").toPath(), clip());
        writeJpeg(new File(temp, "20150603143000.jpg.tmp"), "2015:06:03 14:30:00");
        Capture001Activity capture = capture("commit004", "61", "");
        openCamera(capture);
        capture.findViewById(R.id.btnVideoForOtherMultiMediaCapture001AC).performClick();
        capture.findViewById(R.id.ivRecordVideoByOtherForOtherMultiMediaCapture001AC).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDraftForOtherMultimediaChoseVideoResource001DG).performClick();

        ChoseVideoFromTempActivity drafts = next(capture, ChoseVideoFromTempActivity.class);
        GridView grid = drafts.findViewById(R.id.gvVideoListForOtherMultiMediaChoseVideoFromTempAC);
        // The grid lists exactly one video, the pair written above.
        waitFor("the temp folder's videos", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // Picking an entry finishes the temp-folder screen with result code 9031.
        assertEquals(9031, shadowOf(drafts).getResultCode());
        // Robolectric does not deliver results between activities by itself, so the drafts
        // screen's result is handed to the capture screen's pending request.
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, 9031, shadowOf(drafts).getResultIntent());

        Commit004Activity moment = next(capture, Commit004Activity.class);
        // The file handed on must be a valid MP4 with two tracks, each holding samples.
        try (IsoFile video = new IsoFile(moment.getIntent().getStringExtra("videofile"))) {
            List<TrackBox> tracks = video.getMovieBox().getBoxes(TrackBox.class);
            assertEquals(2, tracks.size());
            for (TrackBox track : tracks)
                assertTrue(track.getSampleTableBox().getSampleSizeBox().getSampleCount() > 0);
        }
        assertTrue(FileDAL.read(moment.getIntent().getStringExtra("coverfile")).length > 0);
    }

    @Test
    public void aPostedVideoIsFetchedAndPlayedAndAMissingOneClosesThePlayer() throws Exception {
        String link = postWithVideo();
        STask post = (STask) STaskDAL.getTaskStatInfo(AppTestSupport.context(), link.substring(link.lastIndexOf('/') + 1)).Data;

        // as the post list opens it for a video
        PlayVideo001Activity player = Robolectric.buildActivity(PlayVideo001Activity.class,
                new Intent(AppTestSupport.context(), PlayVideo001Activity.class).putExtra("videourl", post.firstvideo)).setup().get();
        VideoView view = player.findViewById(R.id.vvMainForOtherMultiMediaPlayVideo001AC);
        waitFor("the video to play", () -> shadowOf(view).getCurrentVideoState() == ShadowVideoView.START);
        // The player downloads the video and plays a local copy, whose bytes must equal the clip.
        assertArrayEquals(clip(), FileDAL.read(shadowOf(view).getVideoURIString()));
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnPlayForOtherMultiMediaPlayVideo001AC).getVisibility());

        // A URL the server has no file for.
        PlayVideo001Activity missing = Robolectric.buildActivity(PlayVideo001Activity.class,
                new Intent(AppTestSupport.context(), PlayVideo001Activity.class).putExtra("videourl", server.url() + "media/video/none.mp4")).setup().get();
        // The player closes itself with result code 9142.
        waitFor("the player to close", missing::isFinishing);
        assertEquals(9142, shadowOf(missing).getResultCode());
    }

    @Test
    public void aYoukuVideoPlaysInTheWebViewDialog() throws Exception {
        // as the school's media list opens it for a video with a Youku key
        InfoActivity school = Robolectric.buildActivity(InfoActivity.class,
                new Intent(AppTestSupport.context(), InfoActivity.class).putExtra("id", "1")).setup().get();
        Bundle param = new Bundle();
        param.putString("videokey", "XNjE2ODk0NjQ4");
        // The key goes in through the "videokey" bundle entry.
        PlayVideo002Dialog dialog = new PlayVideo002Dialog(school, param, 2, R.style.self_other_multimedia_style_dialog_chosetag001);
        dialog.show();
        WebView web = dialog.findViewById(R.id.wvMainForOtherMultiMediaPlayVideo002DG);
        // The web view loads a frame page with the key appended as the last path segment.
        assertEquals("http://www.videoframe.example/index.php/index/youku_frame_page/youku_key/XNjE2ODk0NjQ4", shadowOf(web).getLastLoadedUrl());

        // the return button blanks the page and hides the dialog
        dialog.findViewById(R.id.ivReturnForOtherMultiMediaPlayVideo002DG).performClick();
        // Returning loads about:blank before hiding the dialog, so the page stops playing.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertFalse(dialog.isShowing());
    }

    // ------------------------------------------------------------------ helpers

    /** the home screen, with MainService started as the launcher would */
    private static MainActivity home() {
        // Both the platform start request and AppTestSupport.startMainService happen before the
        // home screen is built.
        AppTestSupport.context().startService(new Intent(AppTestSupport.context(), MainService.class));
        AppTestSupport.startMainService();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** commits the moment screen with its text and waits until the upload thread has sent it; answers the post as the stand-in holds it */
    private static STask postAndUpload(Commit004Activity moment, String text) throws Exception {
        // The service is started here as well, because moment screens built without home() would
        // otherwise have no upload thread.
        AppTestSupport.context().startService(new Intent(AppTestSupport.context(), MainService.class));
        AppTestSupport.startMainService();
        ((EditText) moment.findViewById(R.id.etTwitterForOtherMultiMediaCommit004AC)).setText(text);
        moment.findViewById(R.id.btnCommitForOtherMultiMediaCommit004AC).performClick();
        waitFor("the moment screen to close", moment::isFinishing);
        // The queued row is read before waiting, then read again by id once the upload has stored
        // the event id.
        MUCTaskSpot row = lastQueued();
        waitLong("the upload", () -> CTaskDAL.getUnuploadCTaskSpotCount().Code == 0);
        STask task = (STask) STaskDAL.getTaskStatInfo(AppTestSupport.context(), MUCTaskSpotDAL.getByID(row._MU_ID)._MU_ExtendID9).Data;
        assertEquals(text, task.firsttwitter);
        return task;
    }

    /** a post with a video and its cover, sent through the app's own upload calls; answers its share link */
    private static String postWithVideo() throws Exception {
        Context context = AppTestSupport.context();
        // preupload reserves room for the clip's length and returns its id in Detail; the upload
        // then sends the whole clip as one Base64 chunk from offset 0.
        String video = SMediaDAL.preuploadTaskVideo(context, clip().length).Detail;
        assertTrue(SMediaDAL.uploadTaskVideo(context, video, 0, clip().length, Base64.encodeToString(clip(), Base64.DEFAULT)).State);
        byte[] png = FileDAL.read(writePng());
        // The cover goes up the same way, under a picture id of its own.
        String cover = SMediaDAL.preuploadTaskPicture(context, png.length).Detail;
        assertTrue(SMediaDAL.uploadTaskPicture(context, cover, 0, png.length, Base64.encodeToString(png, Base64.DEFAULT)).State);
        ArrayList<String> teachers = new ArrayList<>(List.of("7"));
        // Posts as teacher 7 with tag 61, passing the uploaded cover and video ids and the current
        // time as text.
        MyResult posted = STaskDAL.spot004(context, teachers, new ArrayList<>(), new ArrayList<>(), "", "61", "", "音乐会", "", "", cover, video, "0|0",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        assertTrue(posted.Detail, posted.State);
        // The reply's Data is JSON holding event_id, and the task read back by that id gives the
        // share URL.
        return ((STask) STaskDAL.getTaskInfo(context, ((JSONObject) posted.Data).getString("event_id")).Data).url;
    }

    private static String writePng() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "cover.png");
        // ImageIO writes a 64x64 image, all black since nothing is drawn, as the cover.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /** Android's part: the preview surface comes up, the camera focuses and delivers its shot */
    private static void takePhoto(Capture001Activity capture) {
        openCamera(capture);
        capture.findViewById(R.id.ivCapturePictureForOtherMultiMediaCapture001AC).performClick();
        // The private "camera" field holds the Camera the screen opened on its surface.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // A successful autofocus result makes the screen take its shot.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // Idling runs the callbacks the shot posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The voice tools showing marks the photo as taken.
        assertEquals(View.VISIBLE, capture.findViewById(R.id.rlToolByVoiceForOtherMultiMediaCapture001AC).getVisibility());
    }

    /** the capture screen as a lesson, activity or task screen opens it for its target */
    private static Capture001Activity capture(String target, String tagId, String extendId) {
        Intent intent = new Intent(AppTestSupport.context(), Capture001Activity.class);
        // These extras carry the values the capture screen reads for the lesson, activity or task
        // that opened it.
        intent.putExtra("studentfilter", "{teacher:'7'}");
        intent.putExtra("taskid", "");
        intent.putExtra("tagid", tagId);
        intent.putExtra("teacherids", "7");
        intent.putExtra("studentids", "");
        intent.putExtra("parentids", "");
        intent.putExtra("extendid", extendId);
        intent.putExtra("target", target);
        return Robolectric.buildActivity(Capture001Activity.class, intent).setup().get();
    }

    /** Android's part: the preview surface comes up and the camera opens on it */
    private static void openCamera(Capture001Activity capture) {
        SurfaceView surface = capture.findViewById(R.id.svCameraForOtherMultiMediaCapture001AC);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The callback list is copied first, so callbacks that register or remove listeners while
        // running do not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            // Reports the surface as 480x800 with format 0, after which the screen opens the
            // camera on it.
            callback.surfaceChanged(holder, 0, 480, 800);
        }
    }

    /** Android's part: the camera's encoder writes the part being recorded (a 1 s 64x64 clip) */
    private static void recorderWrites(Capture001Activity capture) throws Exception {
        // The private "strVideoFiles" list holds one path per part, the last being the part now
        // recording.
        ArrayList<String> parts = ReflectionHelpers.getField(capture, "strVideoFiles");
        Files.write(Paths.get(parts.get(parts.size() - 1)), clip());
    }

    private static byte[] clip() throws Exception {
        // Reads the bundled clip afresh on each call, so callers get a new array every time.
        try (InputStream in = CaptureJobsTest.class.getResourceAsStream("/media/piece.mp4")) {
            return in.readAllBytes();
        }
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Sends the event at (1, 1) with down time and event time both set to now, straight to the
        // view's touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** lets real time pass while the main looper runs */
    private static void pause(long ms) {
        // The deadline is wall-clock time; idling every 20 ms runs messages that background
        // threads post while they work in real time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** a photo as a camera saves it, with its taken time in EXIF */
    private static void writeJpeg(File file, String takenAt) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        // A filled square gives the JPEG some content beyond a blank image.
        image.getGraphics().fillRect(40, 40, 100, 100);
        ImageIO.write(image, "jpg", file);
        // The EXIF DateTime tag is added to the written file, in the "yyyy:MM:dd HH:mm:ss" form
        // cameras use.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, takenAt);
        exif.saveAttributes();
    }

    /** Android's part: a microphone hearing a 440 Hz tone, delivering samples in real time */
    private static final class ToneMicrophone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * The phase carries over between reads, so the tone stays continuous across buffers.
         */
        private double phase;

        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++) {
                // An amplitude of 8000 stays well within the 16-bit sample range.
                buffer[offset + i] = (short) (8000 * Math.sin(phase));
                // Each sample moves the phase on by 2π·440/16000, a 440 Hz tone at 16 kHz.
                phase += 2 * Math.PI * 440 / 16000;
            }
            try {
                // Sleeps as long as the samples last, for example 1600 samples take 100 ms, so
                // reads come at real-time pace.
                Thread.sleep(size * 1000L / 16000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }

    /**
     * Android's part: the device's media decoder, which Robolectric lacks, reading the recorded
     * clips (64x64) for a thumbnail.
     */
    @Implements(MediaMetadataRetriever.class)
    public static class DeviceMediaRetriever extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected String extractMetadata(int key) {
            // Recorded clips report a size of 64x64 and a duration of 1000 ms; any other key falls
            // back to the Robolectric shadow.
            if (key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH || key == MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                return "64";
            if (key == MediaMetadataRetriever.METADATA_KEY_DURATION)
                return "1000";
            return super.extractMetadata(key);
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
            // Returns a blank 64x64 bitmap for any time, which gives the screen a frame for the
            // cover.
            return Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * The nine slot ids of the picker's first-page layout.
     */
    private static final int[] FIRST_PAGE_TAGS = {R.id.ivTag1ForOtherMultiMediaChoseTag002TagListItem001VW, R.id.ivTag2ForOtherMultiMediaChoseTag002TagListItem001VW,
            R.id.ivTag3ForOtherMultiMediaChoseTag002TagListItem001VW, R.id.ivTag4ForOtherMultiMediaChoseTag002TagListItem001VW,
            R.id.ivTag5ForOtherMultiMediaChoseTag002TagListItem001VW, R.id.ivTag6ForOtherMultiMediaChoseTag002TagListItem001VW,
            R.id.ivTag7ForOtherMultiMediaChoseTag002TagListItem001VW, R.id.ivTag8ForOtherMultiMediaChoseTag002TagListItem001VW,
            R.id.ivTag9ForOtherMultiMediaChoseTag002TagListItem001VW};

    /**
     * Counts slots that exist and carry a tag, which is how many tags the first page shows.
     */
    private static int visibleTags(Dialog picker) {
        int n = 0;
        for (int id : FIRST_PAGE_TAGS)
            if (picker.findViewById(id) != null && picker.findViewById(id).getTag() != null)
                n++;
        return n;
    }

    /** how many different pictures the first page's tags show (the layout's placeholder is one) */
    private static int tagPictures(Dialog picker) {
        // An identity set counts each Bitmap object once, so slots still sharing the placeholder
        // add only one between them.
        Set<Bitmap> shown = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int id : FIRST_PAGE_TAGS)
            if (((ImageView) picker.findViewById(id)).getDrawable() instanceof BitmapDrawable)
                shown.add(((BitmapDrawable) ((ImageView) picker.findViewById(id)).getDrawable()).getBitmap());
        return shown.size();
    }

    /** whether a SinkingView of the screen for this queued row shows an upload level */
    private static boolean percentShown(MainActivity screen, String rowId) {
        // Iterates over a copy of the screen's svImages, looking for the view tagged with this
        // row's id whose percent field is zero or more.
        for (SinkingView view : new ArrayList<>(screen.svImages))
            if (rowId.equals(view.getTag()) && (float) ReflectionHelpers.getField(view, "percent") >= 0f)
                return true;
        return false;
    }

    /** the newest row of the local post queue */
    private static MUCTaskSpot lastQueued() throws Exception {
        // Reads rows with MU_Effect = 1, newest MU_ID first, at most one of them.
        ArrayList<MUCTaskSpot> rows = MUCTaskSpotDAL.getByWhere(false, "MU_Effect = ?", new String[] {"1"}, "", "", "MU_ID DESC", 0, 1);
        if (rows == null || rows.isEmpty())
            fail("nothing was queued");
        return rows.get(0);
    }

    private static byte[] download(String url) throws Exception {
        // Fetches the URL over plain HTTP from the running server and returns the whole body.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** waitFor with room for the upload thread's 10 s round */
    private static void waitLong(String what, BooleanSupplier condition) {
        // Gives 60 s instead of waitFor's usual limit, which spans several of the upload thread's
        // 10 s rounds.
        AppTestSupport.waitFor(what, 60000, condition);
    }
}
