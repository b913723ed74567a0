package com.mirono.epg.corelib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gntv.tv.common.utils.LocalManager;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.cache.LocalCacheManager;
import com.mirono.epg.corelib.model.error.ErrorManager;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.model.transscreen.DBManager;
import com.mirono.epg.corelib.model.transscreen.ResumeAndPageInfo;
import com.mirono.epg.corelib.model.transscreen.ResumeFilm;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Portal;
import standin.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    private PortalServer server;

    @After
    public void stop() throws Exception {
        Portal.stop(server);
    }

    @Test
    public void listsComeFromThePortalThenFromTheCacheUntilForced() throws Exception {
        server = Portal.start("u1", "0");
        FilmClassInfo nav = NavigationManager.GetInstance().getMainCategoryList();
        assertEquals("1", nav.getStatus());
        assertEquals(2, nav.getFilmList().size());
        assertEquals("电视剧", nav.getFilmList().get(1).getFilmClassName());
        assertEquals("tvplay", nav.getFilmList().get(1).getTemplate());

        List<Film> top = MovieManager.GetInstance().getRecommendMovies();
        assertEquals("m1", top.get(0).getMid());
        assertEquals(3, top.size());
        List<Film> bottom = MovieManager.GetInstance().getMironoRecommenendedBottom();
        assertEquals("1", bottom.get(1).getContentType());
        assertTrue(bottom.get(1).getInterfaceUrl().contains("topic=s1"));

        // fresh cache: no second request
        NavigationManager.GetInstance().getMainCategoryList();
        MovieManager.GetInstance().getRecommendMovies();
        assertEquals(1, Portal.count(server, "action=navigation"));
        assertEquals(1, Portal.count(server, "pos=top"));
        // forced: fetched again, and the change shows
        server.setCatalogue(Portal.CATALOGUE.replace("m1,m2,t1", "t1"));
        assertEquals("t1", MovieManager.GetInstance().getRecommendMovies(true).get(0).getMid());
        assertEquals(1, MovieManager.GetInstance().getRecommendMovies().size());
        NavigationManager.GetInstance().getMainCategoryList(true);
        MovieManager.GetInstance().getMironoRecommenendedBottom(true);
        assertEquals(2, Portal.count(server, "action=navigation"));
        assertEquals(2, Portal.count(server, "pos=bottom"));
    }

    @Test
    public void historyIsKeptLocallyAndSentToTheServer() throws Exception {
        server = Portal.start("u2", "0");
        TransScreenManager tsm = TransScreenManager.GetInstance();
        tsm.addResume("m1", "2", 300, "影片一", "img1");
        tsm.addResume("t1", "1", 60, "剧集一", "img2");
        tsm.addResume("m1", "2", 320, "影片一", "img1");
        ResumeAndPageInfo page = tsm.getResumeList(1, 10);
        assertEquals(2, page.getFilmList().size());
        ResumeFilm newest = page.getFilmList().get(0);
        assertEquals("m1", newest.getMid());
        assertEquals("320", newest.getPlayTime());
        assertTrue(Portal.await(() -> Portal.count(server, "ctype=7&mid=m1&sid=2&playtime=320") == 1));

        tsm.deleteResume(page.getFilmList().subList(0, 1));
        assertEquals(1, tsm.getResumeList(1, 10).getFilmList().size());
        assertTrue(Portal.await(() -> Portal.count(server, "ctype=4&mid=m1&") == 1));

        // the server is gone: the clear still empties the store and the request waits in the queue
        server.stop();
        tsm.deleteAllResume();
        assertEquals(0, tsm.getResumeList(1, 10).getFilmList().size());
        assertTrue(Portal.await(() -> DBManager.getInstance().getQueueFilms().size() == 1));
        assertTrue(DBManager.getInstance().getQueueFilms().get(0)[1].contains("ctype=4"));
        server = null;
    }

    @Test
    public void cacheIsClearedOnlyWhenTheServersSerialsChange() throws Exception {
        server = Portal.start("u3", "0");
        LocalCacheManager lcm = LocalCacheManager.GetInstance();
        LocalCacheManager.isNeedClear = false;
        // the first serials are only stored
        assertFalse(lcm.isNeedClearCache().isNeedClearProgramCache);
        LocalCacheManager.CheckClearCacheItem same = lcm.isNeedClearCache();
        assertFalse(same.isNeedClearProgramCache);
        assertFalse(same.isNeedClearPortalCache);
        assertFalse(LocalCacheManager.isNeedClear);
        assertEquals(60000, lcm.getCheckTime());

        server.setCatalogue(Portal.CATALOGUE.replace("play='7'", "play='8'"));
        LocalCacheManager.CheckClearCacheItem changed = lcm.isNeedClearCache();
        assertTrue(changed.isNeedClearProgramCache);
        assertFalse(changed.isNeedClearPortalCache);
        assertTrue(LocalCacheManager.isNeedClear);
        assertEquals("8", LocalManager.GetInstance().getLocal("play_cache_serial", ""));

        // an auth serial change clears the sign-in cache, and the next check still runs
        server.setCatalogue(Portal.CATALOGUE.replace("play='7' auth='3'", "play='8' auth='4'"));
        assertTrue(lcm.isNeedClearCache().isNeedClearPortalCache);
        lcm.clearPortalCache();
        assertFalse(lcm.isNeedClearCache().isNeedClearPortalCache);
    }

    @Test
    public void productsAreParsedAndTheUnpaidAccountCannotOrder() throws Exception {
        server = Portal.start("u4", "0");
        ProductListInfo products = AccountManager.GetInstance().getFilmProduct("m2", "1", "f21", "1");
        assertEquals("0", products.getStatus());
        assertEquals("p2", products.getProductList().get(0).getPid());
        assertEquals("500", products.getProductList().get(0).getFee());
        assertEquals("0", AccountManager.GetInstance().getOrderInfo().getBalance());

        OrderResult refused = AccountManager.GetInstance().order("p2", "1", "");
        assertFalse("0".equals(refused.getStatus()));
        assertEquals("余额不足", refused.getResultDesc());

        server.setBalance("u4", 800);
        assertEquals("0", AccountManager.GetInstance().order("p2", "1", "").getStatus());
        assertEquals("300", AccountManager.GetInstance().getOrderInfo().getBalance());
    }

    @Test
    public void errorTextsForKnownAndUnknownCodes() throws Exception {
        server = null;
        Portal.awaitStartup();
        assertEquals("平台认证未通过(错误码:0101200051)",
                ErrorManager.GetInstance().getErrorMsg("0101200051").getErroeMessageAndCode());
        assertEquals("未知错误(错误码:0999)",
                ErrorManager.GetInstance().getErrorMsg("0999").getErroeMessageAndCode());
        assertEquals("订购失败：余额不足(状态码:2)(错误码:0101200045)", ErrorManager.GetInstance()
                .getErrorMsg("0101200045", "2", "余额不足").getErroeMessageAndCode());
    }
}
