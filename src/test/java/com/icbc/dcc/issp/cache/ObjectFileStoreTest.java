/*
 * Checks that ObjectFileStore writes a parsed label tree to app-private storage and reads it back
 * with its nested fields intact. It also checks that a missing file or one holding bytes that are
 * not a serialized object loads as null instead of throwing.
 */
package com.icbc.dcc.issp.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.bean.LabelForSelectBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.util.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ObjectFileStoreTest {

    @Test
    public void labelTreeParsedFromTheServerSurvivesTheCacheRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        // The JSON has the shape of a server reply: an updateTime plus two labels, the second a
        // child of the first by parentId, so the round trip is checked on nested beans and not
        // only on the top level.
        ResultBean<PageBean<LabelForSelectBean>> labels = JsonHelper.getInstance().parse(
                "{\"retcode\":\"0\",\"updateTime\":\"7\",\"retinfo\":{\"count\":\"2\",\"list\":["
                        + "{\"labelId\":\"1\",\"parentId\":\"0\",\"name\":\"系统\"},"
                        + "{\"labelId\":\"11\",\"parentId\":\"1\",\"name\":\"网络\"}]}}",
                new TypeReference<ResultBean<PageBean<LabelForSelectBean>>>() {
                });

        assertTrue(ObjectFileStore.saveObject(context, labels, "label_all"));
        // loadObject returns a plain Object, so the result is cast back to the generic type
        // without a check.
        ResultBean<PageBean<LabelForSelectBean>> loaded =
                (ResultBean<PageBean<LabelForSelectBean>>) ObjectFileStore.loadObject(context, "label_all");

        assertEquals("7", loaded.getUpdateTime());
        assertEquals(2, loaded.getRetinfo().getList().size());
        assertEquals("网络", loaded.getRetinfo().getList().get(1).getName());
        assertEquals("1", loaded.getRetinfo().getList().get(1).getParentId());
    }

    @Test
    public void missingOrUnreadableCacheLoadsAsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric gives every test a fresh app data directory, so nothing has been cached yet.
        assertFalse(ObjectFileStore.exists(context, "label_all"));
        assertNull(ObjectFileStore.loadObject(context, "label_all"));

        // Writes plain text under the same name, so loadObject meets a file that exists but cannot
        // be deserialized; it must return null here as well.
        FileOutputStream out = context.openFileOutput("label_all", Context.MODE_PRIVATE);
        out.write("not a serialized object".getBytes());
        out.close();
        assertNull(ObjectFileStore.loadObject(context, "label_all"));
    }
}
