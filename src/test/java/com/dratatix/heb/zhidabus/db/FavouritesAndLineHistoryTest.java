package com.dratatix.heb.zhidabus.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dratatix.heb.zhidabus.db.dao.CollectDao;
import com.dratatix.heb.zhidabus.db.dao.LineHistoryDao;
import com.dratatix.heb.zhidabus.db.dao.impl.CollectDaoImpl_;
import com.dratatix.heb.zhidabus.db.dao.impl.LineHistoryDaoImpl_;
import com.dratatix.heb.zhidabus.model.db.CollectLineModel;
import com.dratatix.heb.zhidabus.model.db.DBCollectModel;
import com.dratatix.heb.zhidabus.model.db.DBLineHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Jobs 12 and 14 (favourite lines) and job 9's keyword history, through DatabaseHelper and the DAO impls. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndLineHistoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private DBCollectModel line(String name, long time) {
        CollectLineModel data = new CollectLineModel();
        data.lineName = name;
        data.routeId = "r-" + name;
        DBCollectModel model = new DBCollectModel(null, "9999", time, data, 22);
        model.setUser_id("nouserid");
        return model;
    }

    @Test
    public void favouriteLineIsFoundByUserAndGoneAfterDelete() {
        CollectDao dao = CollectDaoImpl_.getInstance_(context);
        dao.addCollect(line("11路", 1000));
        dao.addCollect(line("62路", 2000));

        List<DBCollectModel> mine = dao.queryByUserId("nouserid");
        assertEquals("newest first", "62路", mine.get(0).getLineDatas().lineName);
        assertEquals(2, mine.size());
        assertTrue(dao.queryByUserId("someone").isEmpty());
        DBCollectModel saved = dao.queryByLineName("11路");
        assertEquals("r-11路", saved.getLineDatas().routeId);

        dao.deleteById(saved.getId());

        assertEquals(1, dao.queryByUserId("nouserid").size());
        assertNull("an empty model when nothing matches", dao.queryByLineName("11路").getLineDatas());
    }

    @Test
    public void lineSearchHistoryKeepsWhatWasSavedAndClears() {
        LineHistoryDao dao = LineHistoryDaoImpl_.getInstance_(context);
        for (String word : new String[] {"11", "62", "BRT1"}) {
            DBLineHistoryModel model = new DBLineHistoryModel();
            model.setKeyword(word);
            model.setCreateTime(word.length());
            dao.addHistory(model);
        }

        assertEquals("BRT1", dao.queryAll().get(0).getKeyword());
        assertEquals(3, dao.queryAll().size());
        dao.deleteHistory(dao.queryByKeyword("62"));
        assertNull(dao.queryByKeyword("62"));
        assertEquals(2, dao.queryAll().size());

        dao.deleteAll();

        assertTrue(dao.queryAll().isEmpty());
    }
}
