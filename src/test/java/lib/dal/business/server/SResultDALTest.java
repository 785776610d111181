/*
 * Checks how SResultDAL.getResult turns a raw server body into a MyResult under Robolectric. A
 * status of 0 fails with info as Detail, any other status succeeds, and a blank or non-JSON body
 * fails.
 */
package lib.dal.business.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import lib.model.business.extend.MyResult;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The envelope rules that every server call rests on. */
@RunWith(RobolectricTestRunner.class)
public class SResultDALTest {

    /**
     * Robolectric supplies the application Context that getResult needs. The second argument is
     * the same "t" in every case.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void statusZeroIsAFailureCarryingInfo() throws Exception {
        MyResult result = SResultDAL.getResult(context, "t", "{\"status\":0,\"info\":\"密码错误\",\"data\":null}");
        assertFalse(result.State);
        assertEquals("密码错误", result.Detail);
    }

    @Test
    public void successWithoutDataHasCodeOneAndWithDataKeepsStatusAndData() throws Exception {
        // Status comes as the string "3" here and as a number below. With no data key, Code is 1
        // rather than 3.
        MyResult empty = SResultDAL.getResult(context, "t", "{\"status\":\"3\",\"info\":\"ok\"}");
        assertTrue(empty.State);
        assertEquals(1, empty.Code);

        MyResult full = SResultDAL.getResult(context, "t", "{\"status\":3,\"data\":[1,2]}");
        assertTrue(full.State);
        assertEquals(3, full.Code);
        // Data holds the parsed JSONArray, so the cast works and the length matches the two
        // elements in [1,2].
        assertEquals(2, ((JSONArray) full.Data).length());
    }

    @Test
    public void blankOrMalformedBodyIsAFailure() throws Exception {
        // Whitespace alone and an HTML page both return a result with State false instead of
        // throwing.
        assertFalse(SResultDAL.getResult(context, "t", "  ").State);
        assertFalse(SResultDAL.getResult(context, "t", "<html>").State);
    }
}
