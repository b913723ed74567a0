/*
 * Checks the core model managers against the portal server. Navigation and recommendation lists
 * are fetched once, then cached until a forced reload. Cache clearing is driven by the serials in
 * the catalogue, and the tests also cover error-text formatting and resume history. The managers
 * are singletons, so state such as the cache and LocalCacheManager.isNeedClear carries between
 * calls within a test; each test starts its own server and @After stops it.
 */
package com.mirono.epg.corelib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gntv.tv.common.ap.AuthManager;
import com.gntv.tv.common.utils.LocalManager;
import com.mirono.epg.corelib.model.cache.LocalCacheManager;
import com.mirono.epg.corelib.model.error.ErrorManager;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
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
        // The first call fetches from the portal: status "1" with two film classes.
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
        // Portal.count counts requests whose URL holds the given text, so a count of 1 means the
        // second calls were answered from the cache.
        assertEquals(1, Portal.count(server, "action=navigation"));
        assertEquals(1, Portal.count(server, "pos=top"));
        // forced: fetched again, and the change shows
        server.setCatalogue(Portal.CATALOGUE.replace("m1,m2,t1", "t1"));
        // The forced call fetches the new top list, which now holds only t1. It also refreshes the
        // cache, so the unforced call after it returns 1 item.
        assertEquals("t1", MovieManager.GetInstance().getRecommendMovies(true).get(0).getMid());
        assertEquals(1, MovieManager.GetInstance().getRecommendMovies().size());
        NavigationManager.GetInstance().getMainCategoryList(true);
        MovieManager.GetInstance().getMironoRecommenendedBottom(true);
        // The first fetch plus one forced fetch gives 2 requests each for navigation and for the
        // bottom list.
        assertEquals(2, Portal.count(server, "action=navigation"));
        assertEquals(2, Portal.count(server, "pos=bottom"));
    }

    @Test
    public void cacheIsClearedOnlyWhenTheServersSerialsChange() throws Exception {
        server = Portal.start("u3", "0");
        LocalCacheManager lcm = LocalCacheManager.GetInstance();
        // Resets the static flag so the assertions see only what this test's checks set.
        LocalCacheManager.isNeedClear = false;
        // the first serials are only stored
        assertFalse(lcm.isNeedClearCache().isNeedClearProgramCache);
        LocalCacheManager.CheckClearCacheItem same = lcm.isNeedClearCache();
        assertFalse(same.isNeedClearProgramCache);
        assertFalse(same.isNeedClearPortalCache);
        assertFalse(LocalCacheManager.isNeedClear);
        // The check interval is 60000 ms.
        assertEquals(60000, lcm.getCheckTime());

        // Changing only the play serial from 7 to 8 asks for a program-cache clear, not a
        // portal-cache clear.
        server.setCatalogue(Portal.CATALOGUE.replace("play='7'", "play='8'"));
        LocalCacheManager.CheckClearCacheItem changed = lcm.isNeedClearCache();
        assertTrue(changed.isNeedClearProgramCache);
        assertFalse(changed.isNeedClearPortalCache);
        assertTrue(LocalCacheManager.isNeedClear);
        // The new serial is stored, so the next check compares against "8".
        assertEquals("8", LocalManager.GetInstance().getLocal("play_cache_serial", ""));

        // an auth serial change clears the sign-in cache, and the next check still runs
        server.setCatalogue(Portal.CATALOGUE.replace("play='7' auth='3'", "play='8' auth='4'"));
        assertTrue(lcm.isNeedClearCache().isNeedClearPortalCache);
        lcm.clearPortalCache();
        // After clearPortalCache, the same auth serial no longer reports a change.
        assertFalse(lcm.isNeedClearCache().isNeedClearPortalCache);
    }

    @Test
    public void errorTextsForKnownAndUnknownCodes() throws Exception {
        // No server is needed, since the error texts come from the app's own table.
        server = null;
        Portal.awaitStartup();
        assertEquals("平台认证未通过(错误码:0101200051)",
                ErrorManager.GetInstance().getErrorMsg("0101200051").getErroeMessageAndCode());
        // An unknown code gives 未知错误 with the code appended.
        assertEquals("未知错误(错误码:0999)",
                ErrorManager.GetInstance().getErrorMsg("0999").getErroeMessageAndCode());
        // The three-argument form adds the server's message and status code to the text for the
        // code.
        assertEquals("订购失败：余额不足(状态码:2)(错误码:0101200045)", ErrorManager.GetInstance()
                .getErrorMsg("0101200045", "2", "余额不足").getErroeMessageAndCode());
    }

    @Test
    public void theFirstCopyOfTheServersHistoryWaitsForTheServer() throws Exception {
        server = Portal.start("u5", "0");
        TransScreenManager manager = TransScreenManager.GetInstance();
        // Result code "0" means the server took the resume record.
        assertEquals("0", manager.addResumeToServer("m1", "1", 30, "影片一", null).getResultCode());
        // before the URL list is loaded there is nothing to copy, and the copy waits
        AuthManager.GetInstance().exitAuth();
        manager.checkSync();
        AuthManager.GetInstance().startAuth();
        // Once auth starts again, the history shows m1, so the copy that waited has run.
        assertEquals("m1", manager.getResumeList(1, 24).getFilmList().get(0).getMid());
    }
}
