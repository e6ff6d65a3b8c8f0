package com.evlavo.champion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.data.ChampionCarDetails;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.REQ_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.callback.MobileServiceCallback;
import com.evlavo.weblib.network.responseModel.evlavo_models.ImporterSerializationRequestAllResponseModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

/** The app's own Api (Params, the CTResult envelope, XmlToJson, Gson) and the weblib's activation call against the stand-in. */
public class ChampionApiTest extends AppTest {

    <T> T answer(CompletableFuture<T> f) throws Exception {
        // Polls up to 100 times, settling 100 ms each, so about 10 seconds of app time; if the
        // future is still pending after that, get() waits on it without bound.
        for (int i = 0; i < 100 && !f.isDone(); i++) host.settle(Duration.ofMillis(100));
        return f.get();
    }

    /** A callback that keeps the answer; made as {@code new Answer<Type>() {}} so that the app's Callback sees its type. */
    abstract static class Answer<T> extends Callback<T> {
        final CompletableFuture<T> f = new CompletableFuture<>();

        @Override
        public void response(T response) {
            f.complete(response);
        }

        @Override
        public void error() {
            // Completing exceptionally makes get() in answer throw an ExecutionException, so a
            // failed request fails the test instead of leaving the future pending.
            f.completeExceptionally(new AssertionError("error()"));
        }
    }

    @Test
    public void carDetailsRequestIsAnsweredAndParsed() throws Exception {
        Answer<ResponseModel.GetCarDetails> known = new Answer<ResponseModel.GetCarDetails>() {};
        Api.getInstance().getCarDetails(known, "a1b2c3d4e5f60718", "5512345", "0501234567");
        ResponseModel.GetCarDetails answer = answer(known.f);
        assertTrue(answer.isOK());
        ChampionCarDetails car = answer.getDetailstoCar();
        assertEquals("5512345", car.getCarNum());
        assertEquals("Ibiza", car.getModelGroup());

        Answer<ResponseModel.GetCarDetails> unknown = new Answer<ResponseModel.GetCarDetails>() {};
        Api.getInstance().getCarDetails(unknown, "a1b2c3d4e5f60718", "1000000", "0501234567");
        assertFalse(answer(unknown.f).isOK());
    }

    @Test
    public void activationCodeIsIssuedThenWrongCodeRefusedAndRightCodeAccepted() throws Exception {
        Answer<ResponseModel.LoginPt1> sent = new Answer<ResponseModel.LoginPt1>() {};
        // as RegisterFragment calls it: the plate in the phone slot, the phone in the license slot
        Api.getInstance().loginRequestPt1(sent, RuntimeEnvironment.getApplication(), "5512345", "0501234567",
                "a1b2c3d4e5f60718", false, "", "", "");
        assertTrue(answer(sent.f).isOK());
        String code = server.activationCode("0501234567");
        assertEquals(5, code.length());

        // The wrong code is chosen so that it can never equal the issued one: if the code is
        // "11111" the test sends "22222", otherwise "11111".
        assertNotEquals(ERROR_TYPE.OK, activate(code.equals("11111") ? "22222" : "11111").GetError());
        assertEquals(ERROR_TYPE.OK, activate(code).GetError());
    }

    ImporterSerializationRequestAllResponseModel activate(String code) throws Exception {
        CompletableFuture<ImporterSerializationRequestAllResponseModel> f = new CompletableFuture<>();
        com.evlavo.weblib.network.Api.instance().championActivateUser(code, "5512345", "0501234567", REQ_TYPE.POST,
                new MobileServiceCallback<ImporterSerializationRequestAllResponseModel>() {
                    @Override
                    public void onResponse(ImporterSerializationRequestAllResponseModel model) {
                        f.complete(model);
                    }

                    @Override
                    public void onFailure(FailureCode failureCode) {
                        // A failure is wrapped in a model built from the failure code, so both
                        // outcomes complete the future with a model and the test reads GetError()
                        // in either case.
                        f.complete(new ImporterSerializationRequestAllResponseModel(failureCode));
                    }
                });
        return answer(f);
    }
}
