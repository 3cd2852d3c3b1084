/*
 * Lets a parent choose a subscription plan, apply an optional discount code and pay for the plan
 * through a Stripe payment session. On creation it asks the backend for the user's subscriptions
 * to learn whether one is active, loads the plan list page by page into the adapter, and wires the
 * discount button. The adapter reports a chosen row back through setSelected, which unlocks the
 * pay button. Tapping pay fetches a key from the backend, sets up the Stripe customer and payment
 * session, and once a payment method is ready posts the subscription with any accepted discount
 * code. onActivityResult must forward results to the session for that flow to finish.
 */
package es.solnobex.kidsitt.ui.parent_settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.stripe.android.CustomerSession;
import com.stripe.android.EphemeralKeyUpdateListener;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentSession;
import com.stripe.android.PaymentSessionConfig;
import com.stripe.android.PaymentSessionData;
import com.stripe.android.model.PaymentMethod;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.parent_subscription_plans_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
import es.solnobex.kidsitt.entities.DiscountCode;
import es.solnobex.kidsitt.entities.MySubscriptions;
import es.solnobex.kidsitt.entities.Pager;
import es.solnobex.kidsitt.entities.StripeClient;
import es.solnobex.kidsitt.entities.StripeKey;
import es.solnobex.kidsitt.entities.SubscriptionPlan;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

import java.util.ArrayList;
import java.util.List;

public class ParentSubscribe extends AppCompatActivity {

    Context context;
    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.tv_pay_btn)
    TextView tvPayBtn;
    @BindView(R.id.tv_subscribe_advantages)
    TextView tvSubscribeAdvantages;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.rv_subscription_plans)
    RecyclerView rvSubscriptionPlans;
    @BindView(R.id.tv_subscription_time_text)
    TextView tvSubscriptionTimeText;
    @BindView(R.id.tv_subscription_time)
    TextView tvSubscriptionTime;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.text_discountCode)
    EditText textDiscountCode;
    @BindView(R.id.buttonDiscountCode)
    ImageButton buttonDiscountCode;
    @BindView(R.id.text_invalidCode)
    TextView textInvalidCode;

    /**
     * Page counter for the plan list; it starts at 0 and is incremented before each request, so
     * the first request asks for page 1.
     */
    int subscriptionPage = 0;
    parent_subscription_plans_adapter parent_subscription_plans_adapter;

    /**
     * The adapter is built on this same list, so the positions passed to setSelected index into
     * it; the discount check changes prices here in place.
     */
    List<SubscriptionPlan> plans = new ArrayList<>();

    /**
     * Position of the chosen plan in plans; null until the adapter calls setSelected, and the pay
     * handler unboxes it, so the pay button has to stay disabled until then.
     */
    Integer selected = null;

    /**
     * Active subscriptions from the latest mySubscription reply; null until the first reply
     * arrives. While it holds any entry, enablePay keeps the button off.
     */
    List<MySubscriptions> listaSoloActivos;

    /**
     * True from a pay tap until the subscribe reply or a session error arrives; enablePay combines
     * its negation with the requested state.
     */
    boolean paying = false;

    /**
     * Code last accepted by the server, sent with the subscribe request; null when no code has
     * been accepted.
     */
    String validCode = null;

    /**
     * Kept in a field so that onActivityResult can pass the payment method result to it.
     */
    PaymentSession paymentSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_subscribe);
        ButterKnife.bind(this);
        context = this;

        // Both requests are asynchronous; the enablePay(false) that follows keeps the button off
        // until a plan is picked.
        getSubscriptionTimeLeft();

        populateSubscriptionPlans();
        enablePay(false);

        buttonDiscountCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchDiscountCode();
            }
        });

    }

    private void launchDiscountCode() {
        String code = textDiscountCode.getText().toString();
        // Each plan's price is recomputed from its defaultPrice, so checking codes one after
        // another never stacks discounts. Example: defaultPrice 10 with percentage 20 gives
        // 10*20/100 = 2 off, which makes the price 8.
        DataManager.getDataSource().getDiscountCode(code,new DataStrategy.InteractDispatcherDiscountCode(){
                @Override
                public void discountCode(DiscountCode discountCode, int responseCode) {
                    if(responseCode == 200){
                        textInvalidCode.setVisibility(View.INVISIBLE);
                        // The code stored is the one that was checked, even if the field was edited
                        // while the request was pending.
                        validCode = code;
                        // A 200 reply with a null body still keeps the code but leaves the prices
                        // unchanged.
                        if(discountCode != null){
                            int percentage = discountCode.getPercentage();
                            for(SubscriptionPlan plan : plans){
                                float price = plan.getDefaultPrice()*percentage/100.0F;
                                plan.setPrice(plan.getDefaultPrice()-price);
                            }
                        }
                    }else{
                        // Any reply other than 200 drops the stored code and restores every plan
                        // to its default price.
                        textInvalidCode.setVisibility(View.VISIBLE);
                        validCode = null;
                        for(SubscriptionPlan plan : plans){
                            plan.setPrice(plan.getDefaultPrice());
                        }
                    }
                    // The adapter is still null if no plan page has arrived yet.
                    if(parent_subscription_plans_adapter != null){
                        parent_subscription_plans_adapter.notifyDataSetChanged();
                    }
                }
            }
        );
    }

    @OnClick({R.id.iv_back_btn, R.id.tv_pay_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_btn:
                finish();
                break;
            case R.id.tv_pay_btn:
                // paying is set before the button is disabled, so a second tap cannot start
                // another Stripe flow until the subscribe call returns or the session fails.
                paying = true;
                enablePay(false);
                // Runs only after a row was chosen, because the button stays disabled while
                // selected is null; the plan object is passed so the later callbacks can use it.
                launchStripe(plans.get(selected));
                break;
        }
    }

    private void populateSubscriptionPlans() {
        // Fetches one page and calls itself again while the pager reports a next page, so pages 1,
        // 2, 3 are loaded one after another. The progress bar is hidden only after the last page;
        // a null pager ends the chain and leaves the bar showing.
        subscriptionPage++;
        DataManager.getDataSource().subscriptionPlans(subscriptionPage, new DataStrategy.InteractDispatcherSubscriptionPlan() {
            @Override
            public void getPlans(Pager<SubscriptionPlan> pager) {
                if (pager != null) {

                    // The reply is dropped if the views have already been unbound.
                    if (rvSubscriptionPlans == null)
                        return;

                    // Each page is added to the list that the adapter was built with, so the rows
                    // and the selected index stay in step; only notifyDataSetChanged is called on
                    // later pages.
                    plans.addAll(pager.getResults());

                    for(SubscriptionPlan plan : pager.getResults()){
                        // The received price is saved as the base that the discount math works
                        // from.
                        plan.setDefaultPrice(plan.getPrice());
                    }

                    if (parent_subscription_plans_adapter == null) {
                        parent_subscription_plans_adapter = new parent_subscription_plans_adapter(context, plans, ParentSubscribe.this);
                        rvSubscriptionPlans.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                        rvSubscriptionPlans.setAdapter(parent_subscription_plans_adapter);
                    } else {
                        parent_subscription_plans_adapter.notifyDataSetChanged();
                    }

                    if (pager.getNext() != null) {
                        populateSubscriptionPlans();
                    } else {
                        progress.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    private void getSubscriptionTimeLeft(){
        // Called again after every subscribe reply, so the expiry text and the lock on the plan
        // list follow the server state. Only the first active entry's expiry is shown.
        DataManager.getDataSource().mySubscription(new DataStrategy.InteractDispatcherMySubscriptions() {
            @Override
            public void mySubscriptions(List<MySubscriptions> objs, int responseCode) {
                listaSoloActivos = new ArrayList<>();
                for(MySubscriptions subscriptions : objs){
                    if(subscriptions.isIs_active()){
                        listaSoloActivos.add(subscriptions);
                    }
                }
               // The plan list can be used only while there are no active subscriptions.
               rvSubscriptionPlans.setEnabled(listaSoloActivos.isEmpty());
               tvSubscriptionTime.setText(listaSoloActivos.isEmpty() ? getString(R.string.subscription_no_time_left) : listaSoloActivos.get(0).getExpires());
            }
        });
    }

    public void setSelected(int selectedPos){
        // Called by the adapter with the row position; it always asks for the button to be
        // enabled, but enablePay may still refuse.
        this.selected = selectedPos;
        enablePay(true);
    }

    private void enablePay(boolean enable){
        // Example: with one active subscription, or with paying true, the button stays disabled
        // and gray whatever value is passed in.
        if(listaSoloActivos != null && !listaSoloActivos.isEmpty()){
            enable = false;
        }
        // The non-short-circuit & on two booleans gives the same result as &&.
        tvPayBtn.setEnabled(enable&!paying);
        tvPayBtn.setBackground(getResources().getDrawable(enable&!paying ? R.drawable.button_rectangle_green : R.drawable.button_rectangle_gray));
    }


    private void launchStripe(SubscriptionPlan plan){

        // The whole setup runs inside the backend's stripeKey reply: the SDK is configured, the
        // client and customer session are created, the payment session is built, and then payment
        // method selection opens.
        StripeKey stripeCall = new StripeKey();
        stripeCall.setApi_version("2017-05-25");

        DataManager.getDataSource().stripeKey(stripeCall, response -> {

            // Configure the SDK with the Stripe publishable key so that it can make requests to the Stripe service
            PaymentConfiguration.init(this, "YOUR_STRIPE_PUBLISHABLE_KEY");

            StripeClient stripeClient = new StripeClient(o -> {
            });

            String apiVersion = "2017-05-25";
            stripeClient.createEphemeralKey(apiVersion, new EphemeralKeyUpdateListener() {
                @Override
                public void onKeyUpdate(String s) {
                }

                @Override
                public void onKeyUpdateFailure(int i, String s) {
                }
            });

            // The customer session is set up before the PaymentSession is created, because the
            // payment session works with the current customer.
            CustomerSession.initCustomerSession(this, stripeClient);

            // Create PaymentSessionConfiguration
            PaymentSessionConfig config = Utils.getPaymentSessionConfig();

            paymentSession = new PaymentSession(this, config);
            paymentSession.init(new PaymentSession.PaymentSessionListener() {
                @Override
                public void onCommunicatingStateChanged(boolean b) {

                }

                @Override
                public void onError(int i, String s) {
                    // The payment is given up: the pay button comes back and the error is shown.
                    paying = false;
                    enablePay(true);
                    Snackbar.make(tvPayBtn, getString(R.string.error_unkown), Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void onPaymentSessionDataChanged(PaymentSessionData paymentSessionData) {

                    // A request is sent only once Stripe reports the data ready to charge; earlier
                    // changes are ignored.
                    if (paymentSessionData.isPaymentReadyToCharge()) {
                        PaymentMethod pm = paymentSessionData.getPaymentMethod();
                        String token = pm.id;

                        StripeKey subscribeKey = new StripeKey();
                        subscribeKey.setSource(token);
                        if(validCode != null){
                            subscribeKey.setDiscount_code(validCode);
                        }

                        // The payment method id is sent as the source, together with the accepted
                        // discount code when there is one.
                        DataManager.getDataSource().subscribe(plan.getId(), subscribeKey, (message, responseCode) -> {

                            paying = false;

                            if(!Validator.isValidResponse(responseCode)){
                                // A 400 reply whose message contains a fixed fragment gets the
                                // no-card message, and any other failure gets the generic one;
                                // message+"" turns a null message into text instead of failing.
                                Snackbar.make(tvPayBtn, (responseCode == 400 & (message+"").contains("ource is require")) ? getString(R.string.error_no_credit_card_source) : getString(R.string.error_unkown), Snackbar.LENGTH_SHORT).show();
                                enablePay(true);
                            }else{
                                // After a successful payment the button stays off, and the
                                // refreshed list that follows keeps it off once the new
                                // subscription is active.
                                enablePay(false);
                                Snackbar.make(tvPayBtn, getString(R.string.enjoy_subscription), Snackbar.LENGTH_SHORT).show();
                            }

                            getSubscriptionTimeLeft();

                        });

                    }

                }
            });
            // The customer chooses a payment method; the result comes back through
            // onActivityResult to the session, which then reports its data above.
            paymentSession.presentPaymentMethodSelection();

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The session is null until a pay tap has started the flow, so earlier results are not
        // passed to it.
        if (paymentSession != null) {
            paymentSession.handlePaymentData(requestCode, resultCode, data);
        }
    }

}
