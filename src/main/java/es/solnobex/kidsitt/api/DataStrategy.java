/*
 * Defines how the app fetches and sends its data, in three layers that work together. ApiService
 * is a Retrofit interface whose annotations map each call to an HTTP method, a path, query, path
 * or multipart parameters and a JSON body type. The nested InteractDispatcher interfaces are
 * callbacks that hand results back. The abstract methods pair request data with one of those
 * callbacks, and a concrete subclass turns each into an ApiService call; DataManager.getDataSource
 * returns a DataWebService for every DataMode. refreshToken, getSitters and
 * getSittersSearchFiltered instead return the Retrofit Call itself, so the caller runs or cancels
 * it.
 */
package es.solnobex.kidsitt.api;

import es.solnobex.kidsitt.entities.AppointmentPatch;
import es.solnobex.kidsitt.entities.BankAccount;
import es.solnobex.kidsitt.entities.BookOrRate;
import es.solnobex.kidsitt.entities.Child;
import es.solnobex.kidsitt.entities.ConfigEntity;
import es.solnobex.kidsitt.entities.DiscountCode;
import es.solnobex.kidsitt.entities.Language;
import es.solnobex.kidsitt.entities.MySubscriptions;
import es.solnobex.kidsitt.entities.Pager;
import es.solnobex.kidsitt.entities.RequestLogin;
import es.solnobex.kidsitt.entities.StripeKey;
import es.solnobex.kidsitt.entities.SubscriptionPlan;
import es.solnobex.kidsitt.entities.Todo;
import es.solnobex.kidsitt.entities.Token;
import es.solnobex.kidsitt.entities.UpdateApp;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.UserPatch;
import es.solnobex.kidsitt.entities.sitterSettings.ChangePasswordE;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.AppointmentCreated;

import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface que define una estructara para las clases que implementan una estrategia de acceso a diferentes origenes
 * de datos (WS, mock, DB, etc...). La implementación por defecto será a traves de Web Service
 */
public abstract class DataStrategy {

    /**
     * Listado de llamadas a endpoints
     */
    public interface ApiService {
        @GET("/users/config/")
        Call<ConfigEntity> config();

        @GET("/users/languages/")
        Call<List<Language>> getLanguages();

        /**
         * authWithPassword and refreshToken both post a RequestLogin to the token endpoint and
         * differ only by the trailing slash. The grant type and credentials set inside the
         * RequestLogin decide which kind of token request it is; HttpClients, for example, sends a
         * refresh_token grant.
         */
        @POST("/auth/token")
        Call<Token> authWithPassword(@Body RequestLogin requestLogin);

        @POST("/auth/register/")
        Call<User> register(@Body User user);

        @POST("/auth/token/")
        Call<Token> refreshToken(@Body RequestLogin requestLogin);

        @Multipart
        @POST("/users/new_password/")
        Call<String> forgotPassword(@Part("email") String email);

        @POST("/users/password/")
        Call<String> changePassword(@Body ChangePasswordE changePasswordE);

        /**
         * The pets travel as one string part, while getPets below returns a list of strings, so
         * the format of that single string is not fixed here.
         */
        @Multipart
        @POST("/users/pets/")
        Call<String> setPets(@Part("pets") String pets);

        @GET("/users/my_pets/")
        Call<List<String>> getPets();

        @GET("/users/me")
        Call<User> getMe();

        /**
         * Paged endpoints take a "page" query and wrap their results in Pager; children, sitters
         * and the upcoming, pending and history appointment lists follow the same pattern.
         */
        @GET("/payments/subscriptions/")
        Call<Pager<SubscriptionPlan>> getSubscriptions(@Query("page") int page);

        @GET("/payments/subscriptions/mine/")
        Call<List<MySubscriptions>> getMySubscriptions();

        @GET("/payments/codes/{code}/")
        Call<DiscountCode> getDiscountCode(@Path("code") String code);

        /**
         * The plan id goes into the path and the StripeKey object is serialized as the JSON body.
         */
        @POST("/payments/subscriptions/{id}/subscribe/")
        Call<String> subscribe(@Path("id") int id, @Body StripeKey body);

        @GET("/users/bank_account/")
        Call<BankAccount> bankAccount();

        @GET("/sitters/{id}/has_bank_account/")
        Call<Boolean> sitterHasBankAccount(@Path("id") int id);

        @GET("/sitters/")
        Call<Pager<User>> getSitters(@Query("page") int page, @Query("location") String location);

        @GET("/sitters/")
        Call<Pager<User>> getSittersSearch(@Query("page") int page, @Query("location") String location, @Query("name") String name);

        @GET("/sitters/")
        Call<Pager<User>> getSittersSearchFiltered(@Query("page") int page, @Query("location") String location,
                                                   @Query("name") String name, @Query("from_age") String fromAge, @Query("to_age") String toAge,
                                                   @Query("from_wage") String fromWage, @Query("to_wage") String toWage, @Query("languages") String languages);

        @GET("/sitters/favorites")
        Call<List<User>> favoriteSitters();

        @POST("/sitters/{id}/favorite/")
        Call<String> favoriteSitter(@Path("id") int sitterId);

        @POST("/sitters/{id}/report/")
        Call<String> reportSitter(@Path("id") int sitterId);

        @POST("/users/set_bank_account/")
        Call<String> setBankAccount(@Body BankAccount body);

        /**
         * Two overloads share this path: this one posts with no body, and the next one sends a
         * multipart "accept" part. The abstract acceptStripe method takes a Boolean body.
         */
        @POST("/users/accept_stripe/")
        Call<Boolean> acceptStripe();

        @POST("/users/accept_stripe/")
        @Multipart
        Call<Boolean> acceptStripe(@Part("accept") Boolean confirmation);

        /**
         * Updates the profile as multipart parts. The int and boolean parts are primitives and are
         * therefore always sent, while null String parts and a null profile_picture are left out
         * by Retrofit. profile_picture has no name in its annotation because a MultipartBody.Part
         * carries its own Content-Disposition header, form field name included.
         */
        @Multipart
        @PATCH("/users/{id}/")
        Call<User> editMe(@Path("id") int id, @Part("email") String email, @Part("username") String username,
                          @Part("first_name") String first_name, @Part("last_name") String last_name,
                          @Part("price") int price, @Part("age") int age, @Part("address") String address,
                          @Part("address_text") String address_text, @Part MultipartBody.Part profile_picture,
                          @Part("phone") String phone, @Part("firebase") String firebase,
                          @Part("platform") String platform, @Part("notifications") boolean notifications,
                          @Part("description") String description);


        @GET("/users/childs/")
        Call<Pager<Child>> getChildren(@Query("page") int page);

        @POST("/users/childs/")
        Call<Child> addChild(@Body Child body);

        @DELETE("/users/childs/{id}/")
        Call<String> deleteChild(@Path("id") int id);

        /**
         * Follows the same multipart rules as editMe: gender and birth are ints and always sent,
         * and any null string part is omitted.
         */
        @Multipart
        @PATCH("/users/childs/{id}/")
        Call<Child> editChild(@Path("id") int id, @Part("gender") int gender, @Part("birth") int birth,
                              @Part("name") String name, @Part("allergies") String allergies,
                              @Part("medical_issues") String medical_issues);

        /**
         * Unlike upcoming, pending and history, this list takes no page query, so the request
         * never selects a page.
         */
        @GET("/appointments/")
        Call<Pager<Appointment>> getAppointments();

        @GET("appointments/history/")
        Call<Pager<Appointment>> history(@Query("page") int page);

        @GET("/appointments/pending/")
        Call<Pager<Appointment>> pending(@Query("page") int page);

        @GET("/appointments/upcoming/")
        Call<Pager<Appointment>> upcoming(@Query("page") int page);

        @POST("/appointments/")
        Call<AppointmentCreated> createAppointment(@Body AppointmentPatch appointment);

        /**
         * Accept, decline and both cancel calls are GET requests identified only by the
         * appointment id, and each reply is read as a String.
         */
        @GET("/appointments/{id}/accept/")
        Call<String> acceptAppointment(@Path("id") int appointmentId);

        @GET("/appointments/{id}/decline/")
        Call<String> declineAppointment(@Path("id") int appointmentId);

        @GET("/appointments/{id}/cancel/")
        Call<String> cancelAppointment(@Path("id") int appointmentId);

        @GET("/appointments/{id}/cancel_sitter/")
        Call<String> cancelAppointmentSitter(@Path("id") int appointmentId);

        /**
         * Book and rate post the same BookOrRate body type to different actions on the
         * appointment.
         */
        @POST("/appointments/{id}/book/")
        Call<String> bookAppointment(@Path("id") int appointmentId, @Body BookOrRate bookOrRate);

        @POST("/appointments/{id}/rate/")
        Call<String> rateAppointment(@Path("id") int appointmentId, @Body BookOrRate bookOrRate);

        /**
         * These three return the sitters of one appointment, grouped by status, as plain lists
         * rather than pages.
         */
        @GET("/appointments/{id}/declined_sitters/")
        Call<List<User>> declinedAppointmentSitter(@Path("id") int appointmentId);

        @GET("/appointments/{id}/pending_sitters/")
        Call<List<User>> pendingAppointmentSitter(@Path("id") int appointmentId);

        @GET("/appointments/{id}/confirmed_sitters/")
        Call<List<User>> confirmedAppointmentSitter(@Path("id") int appointmentId);

        @GET("/todos/")
        Call<List<Todo>> getTodos();

        /**
         * Sends the Appointment as the body, and the response is parsed back into an Appointment.
         */
        @POST("/appointments/{id}/finish/")
        Call<Appointment> finishAppointment(@Path("id") int appointmentId, @Body Appointment appointment);

        /**
         * Posts an UpdateApp and reads the reply as a raw String, which is the type
         * InteractDispatcherString.checkVersion receives.
         */
        @POST("/configs/update_required/")
        Call<String> checkForUpdates(@Body UpdateApp updateApp);

        @POST("/payments/key/")
        Call<String> stripeKey(@Body StripeKey stripeKey);
    }

    /**
     * Interfaces para la conexion asincrona de los metodos.
     * El resultado de cada respuesta depende de la implemetancion
     */
    public interface InteractDispatcherAuthWithPassword {
        /**
         * code is the result code; token may be null when the call did not succeed.
         */
        void getToken(Token token, int code);
    }

    /**
     * Besides getUser, an implementer must provide error, which receives a JSONObject instead of a
     * status code.
     */
    public interface InteractDispatcherUser {
        void getUser(int code, User user);

        void error(JSONObject json);
    }

    public interface InteractDispatcherConfig {
        void getConfig(int code, ConfigEntity config);
    }

    /**
     * Argument order is not uniform across callbacks: getMe, editMe, getConfig and forgotPassword
     * take the code first, while getToken and addChild take the payload first. Check each
     * signature when implementing one.
     */
    public interface InteractDispatcherGetMe {
        void getMe(int code, User user);
    }

    /**
     * Callbacks such as this one carry only the payload, so the status of the call is not reported
     * through them.
     */
    public interface InteractDispatcherGetPets {
        void getPets(List<String> pets);
    }

    public interface InteractDispatcherGetChildren {
        void getChildren(Pager<Child> children);
    }

    public interface InteractDispatcherEditMe {
        void editMe(int code, User user);
    }

    public interface InteractDispatcherAddChild {
        void addChild(Child child, int code);
    }

    public interface InteractDispatcherDeleteChild {
        void deleteChild(String response);
    }

    public interface InteractDispatcherEditChild {
        void editChild(Child child);
    }

    public interface InteractDispatcherSetPets {
        void setPets(String s, int code);
    }

    public interface InteractDispatcherGetAppointments {
        void getAppointments(Pager<Appointment> appointments);
    }

    /**
     * Its method is named getAppointment, in the singular, although it receives a page of upcoming
     * appointments.
     */
    public interface InteractDispatcherUpcoming {
        void getAppointment(Pager<Appointment> appointments);
    }

    public interface InteractDispatcherPending {
        void getPending(Pager<Appointment> appointments);
    }

    public interface InteractDispatcherHistory {
        void getHistory(Pager<Appointment> appointments);
    }

    public interface InteractDispatcherCancelAppointment {
        void cancelAppointment(String s, int code);
    }

    public interface InteractDispatcherCancelAppointmentSitter {
        void cancelAppointmentSitter(String s, int code);
    }

    public interface InteractDispatcherDeclineAppointment {
        void declineAppointment(String s, int code);
    }

    public interface InteractDispatcherAcceptAppointment {
        void acceptAppointment(String s, int code);
    }

    public interface InteractDispatcherFinishAppointment {
        void finishAppointmentAppointment(Appointment appointment, int code);
    }

    public interface InteractDispatcherCreateAppointment {
        void createAppointment(AppointmentCreated appointment);
    }

    public interface InteractDispatcherGetTodos {
        void getTodos(List<Todo> todos);
    }

    public interface InteractDispatcherPendingAppointmentSitter {
        void pendingAppointmentSitter(List<User> users, int code);
    }

    public interface InteractDispatcherConfirmAppointmentSitter {
        void confirmAppointmentSitter(List<User> users, int code);
    }

    public interface InteractDispatcherDeclineAppointmentSitter {
        void declineAppointmentSitter(List<User> users, int code);
    }

    /**
     * Rate and book callbacks have identical signatures but are separate types, so one class
     * implementing both ends up with a single shared getResponse.
     */
    public interface InteractDispatcherRateAppointments {
        void getResponse(String s, int code);
    }

    public interface InteractDispatcherBookAppointments {
        void getResponse(String s, int code);
    }

    public interface InteractDispatcherBankAccount {
        void getBankAccount(BankAccount bankAccount, int code);
    }

    public interface InteractDispatcherSetBankAccount {
        void getResponse(String response, int code);
    }

    public interface InteractDispatcherAcceptStripe {
        void getResponse(Boolean response, int code);
    }

    public interface InteractDispatcherLanguage {
        void getResponse(List<Language> languages, int code);
    }

    /**
     * getSitters, getSittersSearch and getSittersSearchFiltered all take this type, so one
     * listener can receive the results of all three searches.
     */
    public interface InteractDispatcherGetSitters {
        void getSitters(Pager<User> sitters);
    }

    public interface InteractDispatcherFavoriteSitter {
        void favoriteSitter(String body);
    }

    public interface InteractDispatcherFavoriteSitters {
        void favoriteSitters(int code, List<User> sitters);
    }

    public interface InteractDispatcherReportSitter {
        void reportSitter(String body, int code);
    }

    public interface InteractDispatcherSitterHasBankAccount {
        void sitterHasBankAccount(Boolean hasBankAccount, int code);
    }

    public interface InteractDispatcherSubscriptionPlan {
        void getPlans(Pager<SubscriptionPlan> plans);
    }

    public interface InteractDispatcherMySubscriptions {
        void mySubscriptions(List<MySubscriptions> mySubscriptions, int code);
    }

    /**
     * Receives only the String reply, with no code, unlike most of the payment callbacks around
     * it.
     */
    public interface InteractDispatcherStripeKey {
        void stripeKey(String s);
    }

    public interface InteractDispatcherSubscribe {
        void subscription(String body, int code);
    }

    public interface InteractDispatcherDiscountCode {
        void discountCode(DiscountCode discountCode, int code);
    }

    public interface InteractDispatcherForgotPassword {
        void forgotPassword(int code, String message);
    }

    public interface InteractDispatcherChangePassword {
        void setChangedPassword(int code, String message);
    }

    /**
     * Despite its general name, its only method is checkVersion, and checkForUpdates is the method
     * that takes it.
     */
    public interface InteractDispatcherString {
        void checkVersion(String response);
    }

    /**
     * Métodos
     */
    public abstract void authWithPassword(RequestLogin body, InteractDispatcherAuthWithPassword interactDispatcher);

    public abstract void register(User body, InteractDispatcherUser interactDispatcher);

    /**
     * Returns the Call unexecuted instead of taking a callback, so the caller chooses between
     * execute and enqueue. HttpClients executes it synchronously inside its interceptor to renew
     * an expired access token.
     */
    public abstract Call<Token> refreshToken(RequestLogin body);

    public abstract void forgotPassword(String email, InteractDispatcherForgotPassword interactDispatcher);

    public abstract void changePassword(ChangePasswordE changePasswordE, InteractDispatcherChangePassword interactDispatcher);

    public abstract void setPets(String body, InteractDispatcherSetPets interactDispatcher);

    public abstract void getPets(InteractDispatcherGetPets interactDispatcher);

    public abstract void getMe(InteractDispatcherGetMe interactDispatcher);

    public abstract void getLanguages(InteractDispatcherLanguage interactDispatcher);

    /**
     * Configuracion de la APP, idiomas disponibles, etc...
     */
    public abstract void config(InteractDispatcherConfig interactDispatcher);

    /**
     * Users
     */
    public abstract void editMe(int id, UserPatch userPatch, InteractDispatcherEditMe interactDispatcher);

    public abstract void getChildren(int page, InteractDispatcherGetChildren interactDispatcher);

    public abstract void addChild(Child body, InteractDispatcherAddChild interactDispatcher);

    public abstract void deleteChild(int id, InteractDispatcherDeleteChild interactDispatcher);

    /**
     * Takes no separate id, unlike deleteChild, even though the editChild endpoint needs one in
     * its path.
     */
    public abstract void editChild(Child body, InteractDispatcherEditChild interactDispatcher);

    /**
     * Profile
     */
    public abstract void getAppointments(InteractDispatcherGetAppointments interactDispatcher);

    public abstract void upcoming(int page, InteractDispatcherUpcoming interactDispatcher);

    public abstract void pending(int page, InteractDispatcherPending interactDispatcher);

    public abstract void history(int page, InteractDispatcherHistory interactDispatcher);

    public abstract void cancelAppointment(int id, InteractDispatcherCancelAppointment interactDispatcher);

    public abstract void cancelAppointmentSitter(int id, InteractDispatcherCancelAppointmentSitter interactDispatcher);

    public abstract void declineAppointment(int id, InteractDispatcherDeclineAppointment interactDispatcher);

    public abstract void acceptAppointment(int id, InteractDispatcherAcceptAppointment interactDispatcher);

    public abstract void finishAppointment(int id, Appointment body, InteractDispatcherFinishAppointment interactDispatcher);

    public abstract void getTodos(InteractDispatcherGetTodos interactDispatcher);

    public abstract void pendingAppointmentSitter(int id, InteractDispatcherPendingAppointmentSitter interactDispatcher);

    public abstract void confirmedAppointmentSitter(int id, InteractDispatcherConfirmAppointmentSitter interactDispatcher);

    public abstract void declinedAppointmentSitter(int id, InteractDispatcherDeclineAppointmentSitter interactDispatcher);


    /**
     * Paymets
     */
    public abstract void bankAccount(InteractDispatcherBankAccount interactDispatcher);

    public abstract void sitterHasBankAccount(int id, InteractDispatcherSitterHasBankAccount interactDispatcher);

    /**
     * Returns a raw Call so the caller can cancel an earlier page or search. getSittersSearch
     * below returns void and cannot be cancelled this way.
     */
    public abstract Call getSitters(int page, String location, InteractDispatcherGetSitters interactDispatcher);

    public abstract void getSittersSearch(int page, String location, String name, InteractDispatcherGetSitters interactDispatcher);

    /**
     * location ("lat,lng") is the "location" query, fromHourlyWage and toHourlyWage to from_wage and
     * to_wage, and langID to "languages". All are strings, so null leaves that filter out. Returns
     * the Call, as getSitters does, so an older search can be cancelled.
     */
    public abstract Call getSittersSearchFiltered(int page, String location, String name, String fromAge, String toAge,
                                                  String fromHourlyWage, String toHourlyWage, String langID,
                                                  InteractDispatcherGetSitters interactDispatcher);

    public abstract void favoriteSitters(InteractDispatcherFavoriteSitters interactDispatcher);

    public abstract void favoriteSitter(int id, InteractDispatcherFavoriteSitter interactDispatcher);

    public abstract void reportSitter(int id, InteractDispatcherReportSitter interactDispatcher);

    /**
     * Paged like the getSubscriptions endpoint, whereas mySubscription takes no page and yields a
     * plain list.
     */
    public abstract void subscriptionPlans(int page, InteractDispatcherSubscriptionPlan interactDispatcher);

    public abstract void mySubscription(InteractDispatcherMySubscriptions interactDispatcher);

    public abstract void stripeKey(StripeKey stripeKey, InteractDispatcherStripeKey interactDispatcher);

    /**
     * The plan id and the StripeKey body map onto the subscribe endpoint's path and JSON body.
     */
    public abstract void subscribe(int subscriptionPlanId, StripeKey stripeKey,
                                   InteractDispatcherSubscribe interactDispatcher);

    public abstract void getDiscountCode(String code, InteractDispatcherDiscountCode interactDispatcher);

    public abstract void setBankACcount(BankAccount body, InteractDispatcherSetBankAccount interactDispatcher);

    /**
     * Takes a Boolean, the type of the acceptStripe endpoint overload that sends an "accept"
     * multipart part; the other overload sends no body.
     */
    public abstract void acceptStripe(Boolean body, InteractDispatcherAcceptStripe interactDispatcher);

    /**
     * Appointment
     */
    public abstract void createAppointment(AppointmentPatch appointmentPatch, InteractDispatcherCreateAppointment interactDispatcher);

    /**
     * Both post a BookOrRate for the appointment id and report a String reply plus a code, each
     * through its own callback type.
     */
    public abstract void bookAppointment(int id, BookOrRate bookOrRate, InteractDispatcherBookAppointments interactDispatcher);

    public abstract void rateAppointment(int id, BookOrRate bookOrRate, InteractDispatcherRateAppointments interactDispatcher);

    /**
     * Utilities
     */
    public abstract void checkForUpdates(UpdateApp updateApp, InteractDispatcherString interactDispatcher);


}
