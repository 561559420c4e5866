/*
 * Exercises the download record store and the netcore client under Robolectric. One test writes
 * two records through TransmissionDao and reads them back by URL after each kind of update. The
 * other stops and restarts netcore, sends a POST and a GET to a local FusionServer, and checks
 * that a NetcoreClient built from its private constructor refuses every request kind with -1.
 */
package com.sydevo.android.database;

import android.os.Looper;

import com.galsavan.android.fusion.FusionSDK;
import com.sydevo.android.database.info.TransmissionInfo;
import com.sydevo.android.database.transmission.TransmissionDao;
import com.sydevo.android.netcore.NetcoreClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import fusionserver.FusionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransmissionStoreTest {

    /**
     * Builds a record with fixed size, hash, version code, path and modification time, so only id
     * and url differ between records; status and downloaded bytes keep their defaults.
     */
    private static TransmissionInfo info(long id, String url) {
        TransmissionInfo info = new TransmissionInfo();
        info.setId(id);
        info.setUrl(url);
        info.setSize(4096);
        info.setHash("0cc175b9c0f1b6a831c399e269772661");
        info.setVersionCode(2);
        info.setPath("/data/upgrade_2.apk");
        info.setLastModifiedAt(new Date(1700000000000L));
        return info;
    }

    @Test
    public void theDaoKeepsEachDownloadsRecord() {
        TransmissionDao dao = new TransmissionDao();
        // An empty table reports 0 as the latest id; after ids 1 and 2 are inserted it reports 2.
        assertEquals(0, dao.queryLatestId());
        dao.insert(info(1, "http://127.0.0.1/a.apk"));
        dao.insert(info(2, "http://127.0.0.1/b.apk"));
        assertEquals(2, dao.queryLatestId());

        // Separate updates to bytes and status must both persist on record 2, while the other
        // fields survive the round trip, including the Date as epoch millis.
        dao.updateDownloadedBytes(2, 1024);
        dao.updateStatus(2, TransmissionInfo.STATUS_PAUSED);
        TransmissionInfo b = dao.queryByUrl("http://127.0.0.1/b.apk").get(0);
        assertEquals(1024, b.getDownloadedBytes());
        assertEquals(TransmissionInfo.STATUS_PAUSED, b.getStatus());
        assertEquals("0cc175b9c0f1b6a831c399e269772661", b.getHash());
        assertEquals(1700000000000L, b.getLastModifiedAt().getTime());

        // The combined update sets status and bytes in one call; an unknown URL must give an empty
        // list, since isEmpty is called on it.
        dao.updateStatusAndBytes(1, TransmissionInfo.STATUS_COMPLETED, 4096);
        TransmissionInfo a = dao.queryByUrl("http://127.0.0.1/a.apk").get(0);
        assertEquals(TransmissionInfo.STATUS_COMPLETED, a.getStatus());
        assertEquals(4096, a.getDownloadedBytes());
        assertTrue(dao.queryByUrl("http://127.0.0.1/c.apk").isEmpty());
    }

    @Test
    public void netcoreAnswersAfterARestartOnTheMainThreadAndRefusesBeforeCreate() throws Exception {
        // The second stop on an already stopped client must not throw; while stopped, asyncGet
        // refuses with -1.
        FusionSDK.stopNetcore();
        FusionSDK.stopNetcore();
        assertEquals(-1, NetcoreClient.getInstance().asyncGet("http://127.0.0.1:1/"));
        FusionSDK.startNetcore();
        // Port 18462 keeps this server apart from the one Device runs on 18461.
        FusionServer server = new FusionServer(18462, "k", "1", "z");
        server.start();
        try {
            final List<String> answers = new ArrayList<>();
            byte[] post = "appid=1".getBytes();
            // A positive return counts as an accepted request; the callback records the code, the
            // body and whether it ran on the main looper.
            assertTrue(NetcoreClient.getInstance().asyncPost(server.baseUrl() + "stat/role", post, post.length,
                    (code, result) -> answers.add(code + " " + result + " " + (Looper.myLooper() == Looper.getMainLooper()))) > 0);
            assertTrue(NetcoreClient.getInstance().asyncGet(server.baseUrl() + "download/none") > 0);
            // Polls up to 200 times at 10 ms, idling the main looper each round so the posted
            // callback can run, until the POST has answered and the server has seen both requests.
            for (int i = 0; i < 200 && (answers.isEmpty() || server.received().size() < 2); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one answer must arrive, on the main thread, with HTTP 200 and a body whose
            // msg is sign error; the GET only has to reach the server.
            assertEquals(List.of("200 {\"code\":0,\"msg\":\"sign error\"} true"), answers);
            assertTrue(server.received().contains("download/none"));
        } finally {
            server.stop();
        }

        // A client made through the private no-arg constructor instead of getInstance must refuse
        // each of the four request methods with -1.
        Constructor<NetcoreClient> constructor = NetcoreClient.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        NetcoreClient fresh = constructor.newInstance();
        assertEquals(-1, fresh.asyncGet("http://127.0.0.1:1/"));
        assertEquals(-1, fresh.asyncPost("http://127.0.0.1:1/", new byte[0], 0, null));
        assertEquals(-1, fresh.transmission("http://127.0.0.1:1/", new long[]{0, -1}, null));
        assertEquals(-1, fresh.transmissionTask("http://127.0.0.1:1/", new long[]{0, -1}, null));
    }
}
