/*
 * Shows a welcome screen that greets the user by the optional "name" extra. Half a second after
 * creation it starts an endless confetti shower over the top of the layout. onDestroy stops the
 * shower. Continue finishes this screen and opens SignUp2, while Back finishes it and opens
 * MainActivity. The confetti shapes are drawn into bitmaps by createConfettoBitmap through one
 * shared Paint. They fade out through a lazily built interpolator shared by every instance.
 */
package es.solnobex.kidsitt.ui.sitter_register_login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettiView;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.Utils;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;

import es.solnobex.kidsitt.MainActivity;
import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.utils.Fonts;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WelcomeScreen extends AppCompatActivity {

    /**
     * Built on first use by getCustomAlphaInterpolator and then reused by every instance.
     */
    private static Interpolator defaultAlphaInterpolator;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_continue_btn)
    TextView tv_continue_btn;
    @BindView(R.id.tv_were_happy)
    TextView wereHappy;
    @BindView(R.id.ll_welcome)
    LinearLayout container;
    @BindView(R.id.confettiView)
    ConfettiView confettiView;
    /**
     * Set in onCreate before applyTypeface, which reads it to load fonts.
     */
    Context contex;

    /**
     * Stays null until the delayed runnable runs, which onDestroy checks before terminating.
     */
    ConfettiManager confetti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);
        ButterKnife.bind(this);
        contex = this;

        applyTypeface();

        String name = getIntent().getStringExtra("name");
        // Both null and an empty string count as no name.
        boolean hasName = name != null && !name.equals("") ? true : false;

        // With a name, the "&" placeholder in the layout text becomes that name. Without one, ",
        // &" is removed, so a template such as "Hi, &" becomes "Hi".
        tvUserName.setText(tvUserName.getText().toString().replace(hasName ? "&" : ", &",
                hasName ? name : ""));

        // The source and bound below read view widths and positions, which are zero before the
        // first layout pass, so setup waits 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen already gone gets no confetti.
                if (isDestroyed())
                    return;
                int[] sizes = new int[] {30, 20, 15};
                int[] colors = new int[] {
                        ResourcesCompat.getColor(getResources(), R.color.colorGreenConfetti, null),
                        ResourcesCompat.getColor(getResources(), R.color.colorBlueConfetti, null),
                        ResourcesCompat.getColor(getResources(), R.color.colorOrangeConfetti, null),
                        ResourcesCompat.getColor(getResources(), R.color.colorYellowConfetti, null)
                };

                List bitmaps = new ArrayList();

                // 3 sizes × 4 colors × 4 shapes gives 48 bitmaps to choose from.
                for (int size : sizes) {
                    for (int color : colors) {
                        // Regular shapes
                        bitmaps.add(Utils.createCircleBitmap(color, size));
                        bitmaps.add(Utils.createTriangleBitmap(color, size));

                        // Custom quadrilateral shapes
                        Path path = new Path();
                        path.moveTo(0, 0);
                        path.lineTo(size * 10, 0);
                        path.lineTo(size * 7, size * 5);
                        path.lineTo(size * 2, size * 3);
                        path.close();

                        bitmaps.add(createConfettoBitmap(color, size, path));

                        Path path1 = new Path();
                        path1.moveTo(0, 0);
                        path1.lineTo(size * 4, 0);
                        path1.lineTo(size * 12, size * 6);
                        path1.lineTo(size * 2, size * 6);
                        path1.close();
                        bitmaps.add(createConfettoBitmap(color, size, path1));

                    }
                }

                ConfettoGenerator confettoGenerator = new ConfettoGenerator() {
                    @Override
                    public Confetto generateConfetto(Random random) {
                        // Each new confetto takes one of the 48 bitmaps, picked uniformly at
                        // random.
                        Bitmap bitmap = (Bitmap) bitmaps.get(random.nextInt(bitmaps.size()));

                        return new BitmapConfetto(bitmap);
                    }
                };

                // Confetti is emitted from a line along the container's top edge, from x 0 to its
                // width.
                ConfettiSource confettiSource = new ConfettiSource(0, 0, container.getWidth(), 0);
                // Confetti is dropped once it leaves a box as wide as the confetti view and
                // reaching half a name-line below the name text. For example, a bottom of 400 and
                // a height of 60 give 430. No confetti exists at the start, and emission runs at
                // 10 per second with a duration that never runs out.
                confetti =
                        new ConfettiManager(getApplicationContext(), confettoGenerator, confettiSource, container)
                                .setBound(new Rect(0, 0, confettiView.getWidth(), tvUserName.getHeight()/2 + tvUserName.getBottom()))
                                .setVelocityY(200, 50)
                                .setVelocityX(0, 60)
                                .setInitialRotation(10, 360)
                                .setRotationalAcceleration(60, 180)
                                .setRotationalVelocity(180, 180)
                                .setTargetRotationalVelocity(360f)
                                .enableFadeOut(getCustomAlphaInterpolator())
                                .setNumInitialCount(0)
                                .setEmissionDuration(Long.MAX_VALUE)
                                .setEmissionRate(10.0f);
                confetti.animate();
            }
        }, 500);
    }

    /**
     * The confetti never ends on its own, so it is stopped with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the screen was destroyed before the delayed setup ran, because the runnable
        // then returns early.
        if (confetti != null)
            confetti.terminate();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Back always leads to MainActivity rather than only returning to the previous screen.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @OnClick(R.id.tv_continue_btn)
    public void onViewClicked(View view) {
        // The button shows a loading state while SignUp2 starts. After 500 ms its label is
        // restored to the continue text.
        es.solnobex.kidsitt.utils.Utils.loadingButton((TextView) view);

        finish();
        startActivity(new Intent(getApplicationContext(), SignUp2.class));

        new Handler().postDelayed(() -> {
            es.solnobex.kidsitt.utils.Utils.unLoadingButton(getString(R.string.continue_btn));
        }, 500);
    }

    /**
     * Keeps alpha at 1 until 80% of a confetto's life, then drops it linearly to 0 by 90%. For
     * example, 0.85 gives 1 − 0.05 × 10 = 0.5, and anything from 0.9 on is clamped to 0.
     */
    public static Interpolator getCustomAlphaInterpolator() {
        if (defaultAlphaInterpolator == null) {
            defaultAlphaInterpolator = new Interpolator() {
                @Override
                public float getInterpolation(float fraction) {
                    float fadeStart = 0.8f;
                    float value = 1f;
                    if(fraction >= fadeStart) {
                        value = 1f - (fraction - fadeStart) * 10f;
                    }
                    return (value < 0f) ? 0f : (value > 1f) ? 1f : value;

                }
            };
        }
        return defaultAlphaInterpolator;
    }

    /**
     * Fills the path into a square size × size ARGB bitmap. The shared PAINT's color is
     * overwritten on every call, so the color must be set right before drawing.
     */
    public static Bitmap createConfettoBitmap(int color, int size, Path path) {
        Bitmap resultBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        PAINT.setColor(color);
        canvas.drawPath(path, PAINT);
        return resultBitmap;
    }

    // Reusable paint
    private static final Paint PAINT = new Paint();

    static {
        // FILL makes each path a solid shape instead of an outline.
        PAINT.setStyle(Paint.Style.FILL);
    }
    /**
     * Applies the same regular font to the name, the message and the continue button.
     */
    private void applyTypeface() {

        tvUserName.setTypeface(Fonts.getSf_display_regular(contex));
        wereHappy.setTypeface(Fonts.getSf_display_regular(contex));
        tv_continue_btn.setTypeface(Fonts.getSf_display_regular(contex));
    }
}
