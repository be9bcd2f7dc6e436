/*
 * Exercises the local store reached through FSDB.instance(). Likes are keyed by id alone;
 * collections are keyed by the pair of mis_vid and title. Each test adds entries, reads them back
 * and deletes them through the API objects the FSDB singleton hands out.
 */
package com.milavia.tv.vsmart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.MyCollectionAPI;
import com.milavia.tv.fsdb.PersonLikeAPI;
import com.milavia.tv.fsdb.entity.MyCollection;
import com.milavia.tv.fsdb.entity.PersonLike;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.utils.FSDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FSDBTest {
    @Test
    public void likeIsAddedFoundAndDeleted() {
        PersonLikeAPI likes = FSDB.instance().getPersonLikeAPI();
        PersonLike like = new PersonLike();
        like.setId("m1001");
        likes.addNewLike(like);
        assertEquals("m1001", likes.getLikeById("m1001").getId());
        // An id that was never added reads back as null, not as an empty entity.
        assertNull(likes.getLikeById("m1002"));
        likes.deletePersonLike("m1001");
        assertNull(likes.getLikeById("m1001"));
    }

    @Test
    public void collectionIsKeyedByMisVidAndTitle() {
        MyCollectionAPI collections = FSDB.instance().getMyCollectionAPI();
        collections.addMyCollection(collection("m1001", "甲"));
        collections.addMyCollection(collection("m1001", "乙"));
        collections.addMyCollection(collection("m1001", "甲"));
        // Three adds give two distinct (mis_vid, title) pairs. Repeating 甲 does not make a third
        // entry, and 乙, which shares mis_vid m1001, does not overwrite 甲.
        assertEquals(2, collections.getMyCollectionList().size());
        assertEquals("乙", collections.getMyCollection("m1001", "乙").getVideoInfo().getTitle());
        // A delete needs both keys, so only the 甲 entry goes and the 乙 entry with the same mis_vid
        // stays.
        collections.deleteMyCollection("m1001", "甲");
        assertNull(collections.getMyCollection("m1001", "甲"));
        assertNotNull(collections.getMyCollection("m1001", "乙"));
    }

    /** As the app collects an item: the server's item through FSDataUtil. */
    private static MyCollection collection(String misVid, String title) {
        // Gson fills the entity under the server's field names (mis_vid, title). The converter
        // then turns it into a MyCollection exactly as the app does when an item is collected.
        return FSDataUtil.videoInfoToCollection(new Gson().fromJson(
                "{\"mis_vid\":\"" + misVid + "\",\"title\":\"" + title + "\"}", VMISVideoInfo.class));
    }
}
