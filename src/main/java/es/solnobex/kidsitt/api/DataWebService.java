/*
 * Turns each data-source request into an asynchronous Retrofit call and reports its outcome to
 * that request's dispatcher interface. Every call is built from the one ApiService that getApi
 * creates lazily and shares. Most methods go through enqueue, which maps any response to its
 * status code and body and a failure to -1 and null. A small lambda then reorders or drops those
 * two values to fit the dispatcher. register and subscribe use their own callbacks because they
 * need the error body, refreshToken only builds its call, and the two sitter searches return the
 * call they enqueued so that a screen can cancel it.
 */
package es.solnobex.kidsitt.api;

import android.os.Handler;
import android.os.Looper;

import es.solnobex.kidsitt.entities.AppointmentPatch;
import es.solnobex.kidsitt.entities.BankAccount;
import es.solnobex.kidsitt.entities.BookOrRate;
import es.solnobex.kidsitt.entities.Child;
import es.solnobex.kidsitt.entities.Pager;
import es.solnobex.kidsitt.entities.RequestLogin;
import es.solnobex.kidsitt.entities.StripeKey;
import es.solnobex.kidsitt.entities.Token;
import es.solnobex.kidsitt.entities.UpdateApp;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.UserPatch;
import es.solnobex.kidsitt.entities.sitterSettings.ChangePasswordE;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.utils.Config;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Data source backed by the REST backend at Config.BASE_URL. Each method enqueues its ApiService
 * call and hands the HTTP code and the body (null unless the call succeeded) to its dispatcher,
 * on the main thread. A call that fails without a response gives code -1; a cancelled call is
 * not dispatched.
 */
public class DataWebService extends DataStrategy {

    /**
     * Shared by every instance and thread, and set only inside the synchronized getApi, so other
     * code should read it through getApi and not this field.
     */
    private static ApiService apiService;

    /**
     * One Retrofit for the app, built on first use. Scalars goes first, so Call&lt;String&gt;
     * endpoints get the raw body and String parts are sent as plain text; Gson takes the rest.
     * Callbacks are posted to the main looper (Retrofit does that by itself only on a device).
     */
    private static synchronized ApiService getApi() {
        // The check runs under the class lock, so two threads arriving together still build only
        // one Retrofit; every later call returns the cached proxy.
        if (apiService == null) {
            // The OkHttp client comes from HttpClients, so whatever that client adds to requests
            // applies to every endpoint here. The executor posts each callback as a new message on
            // the main looper, so a dispatcher runs after the current main-thread work, even when
            // the call was enqueued from the main thread.
            apiService = new Retrofit.Builder()
                    .baseUrl(Config.BASE_URL)
                    .client(HttpClients.getOkHttpClient())
                    .callbackExecutor(runnable -> new Handler(Looper.getMainLooper()).post(runnable))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Receives the outcome of one call.
     */
    private interface Result<T> {
        /**
         * code is the HTTP status, or -1 when no response arrived; body is null on -1 and on any
         * non-2xx status, because Retrofit puts those bodies in errorBody instead.
         */
        void deliver(int code, T body);
    }

    /**
     * Adapts Retrofit's two callbacks to a single deliver, which runs once per call unless the
     * call was cancelled. A Call can be enqueued only once, so each method passes a freshly built
     * one.
     */
    private static <T> void enqueue(Call<T> call, Result<T> result) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Every HTTP answer lands here, errors included: a 401, for example, gives
                // deliver(401, null), and the dispatcher must read code to tell it from an empty
                // success.
                result.deliver(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // cancel() on a returned call ends in onFailure with isCanceled true; skipping
                // that case keeps a screen that dropped a search from getting a late -1.
                if (!call.isCanceled()) {
                    result.deliver(-1, null);
                }
            }
        });
    }

    @Override
    public void authWithPassword(RequestLogin body, InteractDispatcherAuthWithPassword interactDispatcher) {
        // The dispatcher takes the body first and the code second, so the lambda swaps them; on -1
        // the token is null.
        enqueue(getApi().authWithPassword(body), (code, token) -> interactDispatcher.getToken(token, code));
    }

    /**
     * A refused registration with a JSON error body (field name to messages) goes to error(json);
     * any other outcome to getUser.
     */
    @Override
    public void register(User body, InteractDispatcherUser interactDispatcher) {
        // Not routed through enqueue, because enqueue throws away the error body that carries the
        // field errors.
        getApi().register(body).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Only a non-2xx answer that has an error body is examined; a success skips
                // straight to getUser.
                if (!response.isSuccessful() && response.errorBody() != null) {
                    try {
                        // string() consumes the body stream, which can be read only once. A 400
                        // whose body is {"email": [...]} ends here, and getUser is not called for
                        // it.
                        interactDispatcher.error(new JSONObject(response.errorBody().string()));
                        // Returning stops the same response from also being reported through
                        // getUser.
                        return;
                    } catch (IOException | JSONException e) {
                        // Not a JSON body: reported through getUser below
                    }
                }
                // Reached on success and on a refusal whose body is not JSON; the latter gives a
                // null user, as in getUser(500, null).
                interactDispatcher.getUser(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                if (!call.isCanceled()) {
                    // Here the code comes first, the reverse of authWithPassword's getToken.
                    interactDispatcher.getUser(-1, null);
                }
            }
        });
    }

    /**
     * Not run here: HttpClients executes it synchronously.
     */
    @Override
    public Call<Token> refreshToken(RequestLogin body) {
        // Builds a new Call on each use, since a Call can be executed only once; each refresh
        // needs its own.
        return getApi().refreshToken(body);
    }

    @Override
    public void forgotPassword(String email, InteractDispatcherForgotPassword interactDispatcher) {
        // The dispatcher method takes the code and then the body, the same order as deliver, so a
        // method reference fits without a lambda.
        enqueue(getApi().forgotPassword(email), interactDispatcher::forgotPassword);
    }

    @Override
    public void changePassword(ChangePasswordE changePasswordE, InteractDispatcherChangePassword interactDispatcher) {
        enqueue(getApi().changePassword(changePasswordE), interactDispatcher::setChangedPassword);
    }

    @Override
    public void setPets(String body, InteractDispatcherSetPets interactDispatcher) {
        // Body and code are swapped to fit setPets.
        enqueue(getApi().setPets(body), (code, s) -> interactDispatcher.setPets(s, code));
    }

    @Override
    public void getPets(InteractDispatcherGetPets interactDispatcher) {
        // The code is dropped, so the dispatcher gets only the pets: null after any failure or
        // non-2xx answer.
        enqueue(getApi().getPets(), (code, pets) -> interactDispatcher.getPets(pets));
    }

    @Override
    public void getMe(InteractDispatcherGetMe interactDispatcher) {
        enqueue(getApi().getMe(), interactDispatcher::getMe);
    }

    @Override
    public void getLanguages(InteractDispatcherLanguage interactDispatcher) {
        enqueue(getApi().getLanguages(), (code, languages) -> interactDispatcher.getResponse(languages, code));
    }

    @Override
    public void config(InteractDispatcherConfig interactDispatcher) {
        enqueue(getApi().config(), interactDispatcher::getConfig);
    }

    @Override
    public void editMe(int id, UserPatch userPatch, InteractDispatcherEditMe interactDispatcher) {
        // Arguments must stay in ApiService.editMe's parameter order; swapping two String
        // arguments would still compile and send the wrong fields. price, age and notifications
        // are primitives in UserPatch, so they always carry a value, 0 or false if never set.
        enqueue(getApi().editMe(id, userPatch.getEmail(), userPatch.getUsername(), userPatch.getFirst_name(),
                userPatch.getLast_name(), userPatch.getPrice(), userPatch.getAge(), userPatch.getAddress(),
                userPatch.getAddress_text(), userPatch.getImage(), userPatch.getPhone(), userPatch.getFirebase(),
                userPatch.getPlatform(), userPatch.isNotifications(), userPatch.getDescription()),
                interactDispatcher::editMe);
    }

    @Override
    public void getChildren(int page, InteractDispatcherGetChildren interactDispatcher) {
        // The page number is passed through; the dispatcher gets only that page, or null on
        // failure.
        enqueue(getApi().getChildren(page), (code, children) -> interactDispatcher.getChildren(children));
    }

    @Override
    public void addChild(Child body, InteractDispatcherAddChild interactDispatcher) {
        enqueue(getApi().addChild(body), (code, child) -> interactDispatcher.addChild(child, code));
    }

    @Override
    public void deleteChild(int id, InteractDispatcherDeleteChild interactDispatcher) {
        // deleteChild gets only the body, so a failed delete shows up as null.
        enqueue(getApi().deleteChild(id), (code, s) -> interactDispatcher.deleteChild(s));
    }

    @Override
    public void editChild(Child body, InteractDispatcherEditChild interactDispatcher) {
        // The id chooses the record and the five editable fields are passed one by one, so a field
        // added to Child is sent only if it is added here and in ApiService too.
        enqueue(getApi().editChild(body.getId(), body.getGender(), body.getBirth(), body.getName(),
                body.getAllergies(), body.getMedical_issues()),
                (code, child) -> interactDispatcher.editChild(child));
    }

    @Override
    public void getAppointments(InteractDispatcherGetAppointments interactDispatcher) {
        enqueue(getApi().getAppointments(), (code, appointments) -> interactDispatcher.getAppointments(appointments));
    }

    @Override
    public void upcoming(int page, InteractDispatcherUpcoming interactDispatcher) {
        // upcoming, pending and history follow one pattern and differ only in endpoint and
        // dispatcher method; each hands over only the page body.
        enqueue(getApi().upcoming(page), (code, appointments) -> interactDispatcher.getAppointment(appointments));
    }

    @Override
    public void pending(int page, InteractDispatcherPending interactDispatcher) {
        enqueue(getApi().pending(page), (code, appointments) -> interactDispatcher.getPending(appointments));
    }

    @Override
    public void history(int page, InteractDispatcherHistory interactDispatcher) {
        enqueue(getApi().history(page), (code, appointments) -> interactDispatcher.getHistory(appointments));
    }

    @Override
    public void cancelAppointment(int id, InteractDispatcherCancelAppointment interactDispatcher) {
        // These appointment actions pass the code after the body, and the dispatcher judges the
        // outcome by it; -1 means no answer arrived.
        enqueue(getApi().cancelAppointment(id), (code, s) -> interactDispatcher.cancelAppointment(s, code));
    }

    @Override
    public void cancelAppointmentSitter(int id, InteractDispatcherCancelAppointmentSitter interactDispatcher) {
        enqueue(getApi().cancelAppointmentSitter(id), (code, s) -> interactDispatcher.cancelAppointmentSitter(s, code));
    }

    @Override
    public void declineAppointment(int id, InteractDispatcherDeclineAppointment interactDispatcher) {
        enqueue(getApi().declineAppointment(id), (code, s) -> interactDispatcher.declineAppointment(s, code));
    }

    @Override
    public void acceptAppointment(int id, InteractDispatcherAcceptAppointment interactDispatcher) {
        enqueue(getApi().acceptAppointment(id), (code, s) -> interactDispatcher.acceptAppointment(s, code));
    }

    @Override
    public void finishAppointment(int id, Appointment body, InteractDispatcherFinishAppointment interactDispatcher) {
        // The id and the appointment body are sent together, and the returned appointment is
        // passed back with the code.
        enqueue(getApi().finishAppointment(id, body),
                (code, appointment) -> interactDispatcher.finishAppointmentAppointment(appointment, code));
    }

    @Override
    public void getTodos(InteractDispatcherGetTodos interactDispatcher) {
        enqueue(getApi().getTodos(), (code, todos) -> interactDispatcher.getTodos(todos));
    }

    @Override
    public void pendingAppointmentSitter(int id, InteractDispatcherPendingAppointmentSitter interactDispatcher) {
        enqueue(getApi().pendingAppointmentSitter(id), (code, users) -> interactDispatcher.pendingAppointmentSitter(users, code));
    }

    @Override
    public void confirmedAppointmentSitter(int id, InteractDispatcherConfirmAppointmentSitter interactDispatcher) {
        enqueue(getApi().confirmedAppointmentSitter(id), (code, users) -> interactDispatcher.confirmAppointmentSitter(users, code));
    }

    @Override
    public void declinedAppointmentSitter(int id, InteractDispatcherDeclineAppointmentSitter interactDispatcher) {
        enqueue(getApi().declinedAppointmentSitter(id), (code, users) -> interactDispatcher.declineAppointmentSitter(users, code));
    }

    @Override
    public void bankAccount(InteractDispatcherBankAccount interactDispatcher) {
        enqueue(getApi().bankAccount(), (code, bankAccount) -> interactDispatcher.getBankAccount(bankAccount, code));
    }

    @Override
    public void sitterHasBankAccount(int id, InteractDispatcherSitterHasBankAccount interactDispatcher) {
        enqueue(getApi().sitterHasBankAccount(id), (code, has) -> interactDispatcher.sitterHasBankAccount(has, code));
    }

    @Override
    public Call<Pager<User>> getSitters(int page, String location, InteractDispatcherGetSitters interactDispatcher) {
        // Kept in a local so the very object that was enqueued is the one returned; cancelling it
        // suppresses the dispatch.
        Call<Pager<User>> call = getApi().getSitters(page, location);
        enqueue(call, (code, sitters) -> interactDispatcher.getSitters(sitters));
        return call;
    }

    @Override
    public void getSittersSearch(int page, String location, String name, InteractDispatcherGetSitters interactDispatcher) {
        // Returns nothing, so unlike the other two searches this one cannot be cancelled by its
        // caller.
        enqueue(getApi().getSittersSearch(page, location, name), (code, sitters) -> interactDispatcher.getSitters(sitters));
    }

    @Override
    public Call<Pager<User>> getSittersSearchFiltered(int page, String location, String name, String fromAge, String toAge,
                                                      String fromHourlyWage, String toHourlyWage, String langID,
                                                      InteractDispatcherGetSitters interactDispatcher) {
        // All three sitter searches report through getSitters, so a screen handles plain, searched
        // and filtered results the same way.
        Call<Pager<User>> call = getApi().getSittersSearchFiltered(page, location, name, fromAge, toAge, fromHourlyWage, toHourlyWage, langID);
        enqueue(call, (code, sitters) -> interactDispatcher.getSitters(sitters));
        return call;
    }

    @Override
    public void favoriteSitters(InteractDispatcherFavoriteSitters interactDispatcher) {
        enqueue(getApi().favoriteSitters(), interactDispatcher::favoriteSitters);
    }

    @Override
    public void favoriteSitter(int id, InteractDispatcherFavoriteSitter interactDispatcher) {
        // Only the body reaches favoriteSitter; a failure gives null.
        enqueue(getApi().favoriteSitter(id), (code, s) -> interactDispatcher.favoriteSitter(s));
    }

    @Override
    public void reportSitter(int id, InteractDispatcherReportSitter interactDispatcher) {
        enqueue(getApi().reportSitter(id), (code, s) -> interactDispatcher.reportSitter(s, code));
    }

    @Override
    public void subscriptionPlans(int page, InteractDispatcherSubscriptionPlan interactDispatcher) {
        // The ApiService method is getSubscriptions, not subscriptionPlans.
        enqueue(getApi().getSubscriptions(page), (code, plans) -> interactDispatcher.getPlans(plans));
    }

    @Override
    public void mySubscription(InteractDispatcherMySubscriptions interactDispatcher) {
        enqueue(getApi().getMySubscriptions(), (code, subscriptions) -> interactDispatcher.mySubscriptions(subscriptions, code));
    }

    @Override
    public void stripeKey(StripeKey stripeKey, InteractDispatcherStripeKey interactDispatcher) {
        // StripeClient calls this and treats a null body as a failed key request.
        enqueue(getApi().stripeKey(stripeKey), (code, s) -> interactDispatcher.stripeKey(s));
    }

    /**
     * A refused subscription hands over the error body, whose message ParentSubscribe reads.
     */
    @Override
    public void subscribe(int subscriptionPlanId, StripeKey stripeKey, InteractDispatcherSubscribe interactDispatcher) {
        // Uses its own callback because a refusal must still hand its error text to the
        // dispatcher.
        getApi().subscribe(subscriptionPlanId, stripeKey).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The success body is the default; it is null on any non-2xx answer.
                String body = response.body();
                if (!response.isSuccessful() && response.errorBody() != null) {
                    try {
                        // For example, a 402 with an error message gives that raw text with code
                        // 402, so the dispatcher can tell it from a success only by the code.
                        body = response.errorBody().string();
                    } catch (IOException e) {
                        // Left null
                    }
                }
                // A single dispatch covers success and refusal alike.
                interactDispatcher.subscription(body, response.code());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (!call.isCanceled()) {
                    // Body first, then code, the same order as the success path.
                    interactDispatcher.subscription(null, -1);
                }
            }
        });
    }

    @Override
    public void getDiscountCode(String code, InteractDispatcherDiscountCode interactDispatcher) {
        // The parameter code already holds the discount code, and a lambda may not reuse a local's
        // name, so the status is called responseCode.
        enqueue(getApi().getDiscountCode(code), (responseCode, discountCode) -> interactDispatcher.discountCode(discountCode, responseCode));
    }

    @Override
    public void setBankACcount(BankAccount body, InteractDispatcherSetBankAccount interactDispatcher) {
        // The bank account goes as the body; only the string answer and code come back.
        enqueue(getApi().setBankAccount(body), (code, s) -> interactDispatcher.getResponse(s, code));
    }

    /**
     * null asks for the current answer (POST with no body); true or false sends the sitter's
     * answer in the "accept" part.
     */
    @Override
    public void acceptStripe(Boolean body, InteractDispatcherAcceptStripe interactDispatcher) {
        // Picks between two ApiService overloads: one without a body and one carrying the answer.
        Call<Boolean> call = body == null ? getApi().acceptStripe() : getApi().acceptStripe(body);
        // accepted is null after a failure or a non-2xx answer.
        enqueue(call, (code, accepted) -> interactDispatcher.getResponse(accepted, code));
    }

    @Override
    public void createAppointment(AppointmentPatch appointmentPatch, InteractDispatcherCreateAppointment interactDispatcher) {
        // The code is dropped; appointment is null when the request fails.
        enqueue(getApi().createAppointment(appointmentPatch), (code, appointment) -> interactDispatcher.createAppointment(appointment));
    }

    @Override
    public void bookAppointment(int id, BookOrRate bookOrRate, InteractDispatcherBookAppointments interactDispatcher) {
        // book and rate share the BookOrRate body: sitter is set for a booking, rate for a rating.
        enqueue(getApi().bookAppointment(id, bookOrRate), (code, s) -> interactDispatcher.getResponse(s, code));
    }

    @Override
    public void rateAppointment(int id, BookOrRate bookOrRate, InteractDispatcherRateAppointments interactDispatcher) {
        enqueue(getApi().rateAppointment(id, bookOrRate), (code, s) -> interactDispatcher.getResponse(s, code));
    }

    /**
     * Without an answer the result is "" (no update known to be required), which its callers
     * read with contains("true").
     */
    @Override
    public void checkForUpdates(UpdateApp updateApp, InteractDispatcherString interactDispatcher) {
        // s is null on failure or on a non-2xx answer; turning it into "" lets callers call
        // contains without a null check. The code is dropped.
        enqueue(getApi().checkForUpdates(updateApp), (code, s) -> interactDispatcher.checkVersion(s != null ? s : ""));
    }
}
