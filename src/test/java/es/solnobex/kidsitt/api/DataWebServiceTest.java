/*
 * Exercises the data source from DataManager against the backend with no activity involved: the
 * password grant, a retry after the access token expires, the per-field error body of a refused
 * registration, and paging of the sitter search. Each test registers fresh accounts through
 * TestSupport and starts asynchronous calls whose callbacks write into small arrays. It then polls
 * with await until those slots are filled, and only then asserts. The arrays let the lambdas
 * record results, because captured locals must be effectively final.
 */
package es.solnobex.kidsitt.api;

import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.patchMe;
import static es.solnobex.kidsitt.TestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.solnobex.kidsitt.entities.Pager;
import es.solnobex.kidsitt.entities.RequestLogin;
import es.solnobex.kidsitt.entities.Token;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.utils.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DataWebService and HttpClients against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataWebServiceTest {

    @Test
    public void passwordGrantGivesTokensAndAWrongPasswordNone() {
        String email = register(1, "secret123");
        // Slots 0 and 1 take the right password's token and code, and slots 2 and 3 take the wrong
        // password's code and whether its token was null. Both requests are started before
        // waiting, so their callbacks may come in either order, and the await checks only the two
        // code slots.
        Object[] answers = new Object[4];
        DataManager.getDataSource().authWithPassword(login(email, "secret123"), (token, code) -> {
            answers[0] = token;
            answers[1] = code;
        });
        DataManager.getDataSource().authWithPassword(login(email, "wrong-one"), (token, code) -> {
            answers[2] = code;
            answers[3] = token == null;
        });
        await(() -> answers[1] != null && answers[2] != null);
        assertNotNull(((Token) answers[0]).getAccess_token());
        assertEquals(200, answers[1]);
        assertEquals(400, answers[2]);
        assertEquals(true, answers[3]);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetriedOnce() throws Exception {
        String email = register(1, "secret123");
        // The property is set only around this login, so the token it issues lasts one second.
        // Clearing it in finally keeps later logins in the same JVM from getting short tokens too.
        System.setProperty("backend.tokenSeconds", "1");
        try {
            logIn(email, "secret123");
        } finally {
            System.clearProperty("backend.tokenSeconds");
        }
        AppPreferences preferences = new AppPreferences();
        String expiring = preferences.getTokenAccess();
        // Sleeping 1.5 s outlasts the one-second token, so getMe first meets an expired token. The
        // assertions check that the call still answers 200 and that the stored access token has
        // changed.
        Thread.sleep(1500);
        Object[] answer = new Object[2];
        DataManager.getDataSource().getMe((code, user) -> {
            answer[0] = code;
            answer[1] = user;
        });
        await(() -> answer[0] != null);
        assertEquals(200, answer[0]);
        assertEquals(email, ((User) answer[1]).getEmail());
        assertNotEquals(expiring, preferences.getTokenAccess());
    }

    @Test
    public void registerErrorBodyReachesErrorPerField() {
        // Type 0 registers a sitter. Registering the same email again must end in the error
        // callback with the JSON body keyed by field, and getUser throws so that a second account
        // fails the test.
        String email = register(0, "secret123");
        User again = new User();
        again.setEmail(email);
        again.setUsername(email);
        again.setPassword("secret123");
        again.setType(0);
        JSONObject[] error = new JSONObject[1];
        DataManager.getDataSource().register(again, new DataStrategy.InteractDispatcherUser() {
            @Override
            public void getUser(int code, User user) {
                throw new AssertionError("registered twice: " + code);
            }

            @Override
            public void error(JSONObject json) {
                error[0] = json;
            }
        });
        await(() -> error[0] != null);
        assertTrue(error[0].has("email"));
    }

    @Test
    public void sittersComeInPagesOfTen() {
        // nanoTime makes the name unique to this run, so the search matches only the eleven
        // sitters made below.
        String name = "Pagina" + System.nanoTime();
        // Eleven sitters share the name, enough for a full first page of ten and a second page of
        // one. Each logs in first so that patchMe edits that sitter's own profile.
        for (int i = 0; i < 11; i++) {
            logIn(register(0, "secret123"), "secret123");
            patchMe(patch -> patch.setFirst_name(name));
        }
        // The search is made as a parent, logged in last so that its tokens are the stored ones.
        logIn(register(1, "secret123"), "secret123");
        Pager<User>[] pages = new Pager[2];
        // Both pages are requested by number before waiting. Page 1 must carry a next link and
        // page 2 must not.
        DataManager.getDataSource().getSittersSearch(1, null, name, sitters -> pages[0] = sitters);
        DataManager.getDataSource().getSittersSearch(2, null, name, sitters -> pages[1] = sitters);
        await(() -> pages[0] != null && pages[1] != null);
        assertEquals(10, pages[0].getResults().size());
        assertNotNull(pages[0].getNext());
        assertEquals(1, pages[1].getResults().size());
        assertNull(pages[1].getNext());
    }

    /**
     * Builds the password-grant body used by both requests, with the email going in as the user
     * name.
     */
    private static RequestLogin login(String email, String password) {
        RequestLogin login = new RequestLogin();
        login.setGrant_type("password");
        login.setUserName(email);
        login.setPassword(password);
        return login;
    }
}
