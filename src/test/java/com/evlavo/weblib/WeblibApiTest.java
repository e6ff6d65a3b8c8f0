/*
 * Runs one askUserAlert request end to end against a StandInServer started once for the class,
 * whose address is published through the standin.url system property. The askUserAlert helper
 * turns the callback API into a blocking call with a CompletableFuture, and folds a failure into a
 * model built from its FailureCode. Both outcomes therefore reach the tests as a model whose
 * GetError tells them apart: one known user gets a non-empty rule list, an unknown one gets
 * RESPONSE_FAILURE.
 */
package com.evlavo.weblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evlavo.weblib.network.Api;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.REQ_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.callback.MobileServiceCallback;
import com.evlavo.weblib.network.responseModel.evlavo_models.GetUserRuleAlertsResponseModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** One weblib call end to end: Api → OkHttp → stand-in → XmlToJson → Gson model and its error type. */
@RunWith(RobolectricTestRunner.class)
public class WeblibApiTest {

    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() then carries the chosen port into
        // standin.url.
        server = new StandInServer().start(0);
        System.setProperty("standin.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property after stopping keeps the stopped server's address from lingering
        // for later test classes in the same JVM.
        server.stop();
        System.clearProperty("standin.url");
    }

    static GetUserRuleAlertsResponseModel askUserAlert(String user) throws Exception {
        // Both setters run on every call, so each test configures the shared Api.instance() itself
        // whatever order the tests run in.
        Api.instance().initAppID("APP_ID");
        Api.instance().setSoapServiceTarget("ChampionService");
        CompletableFuture<GetUserRuleAlertsResponseModel> answer = new CompletableFuture<>();
        Api.instance().askUserAlert(user, "token", REQ_TYPE.POST, new MobileServiceCallback<GetUserRuleAlertsResponseModel>() {
            @Override
            public void onResponse(GetUserRuleAlertsResponseModel model) {
                answer.complete(model);
            }

            @Override
            public void onFailure(FailureCode failureCode) {
                // Wrapping the failure code in a model lets callers check a failure through
                // GetError, the same way as a success, instead of waiting for a timeout.
                answer.complete(new GetUserRuleAlertsResponseModel(failureCode));
            }
        });
        // If neither callback fires, get throws a TimeoutException after 20 seconds and the test
        // fails instead of hanging.
        return answer.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void knownUserGetsTheRulesOfItsCar() throws Exception {
        GetUserRuleAlertsResponseModel model = askUserAlert("810001");
        assertEquals(ERROR_TYPE.OK, model.GetError());
        assertFalse(model.getData().getRuleList().isEmpty());
    }

    @Test
    public void unknownUserIsAFailure() throws Exception {
        GetUserRuleAlertsResponseModel model = askUserAlert("999999");
        assertTrue(model.isOK());
        assertEquals(ERROR_TYPE.RESPONSE_FAILURE, model.GetError());
    }
}
