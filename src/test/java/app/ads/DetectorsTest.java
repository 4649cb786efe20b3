/*
 * Drives MotionDetector with hand-built accelerometer events and SpeechResultListener with
 * hand-built result bundles, then checks the counter and the match fields they set. JUnit creates
 * a new instance for each test, so every test gets a fresh detector whose callback only counts
 * shakes.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import com.velnoza.autoearpickupcallerid.SmartAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;

/** MotionDetector's shake window (job 28) and SpeechResultListener's command matching (job 26). */
@RunWith(RobolectricTestRunner.class)
public class DetectorsTest {
    final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    int shakes;
    /**
     * Every shake the detector reports adds one here.
     */
    final MotionDetector detector = new MotionDetector(() -> shakes++);

    /**
     * Timestamps are given in milliseconds and converted to the nanoseconds that sensor events
     * carry.
     */
    void sample(long millis, float x, float y, float z) {
        detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, y, z}).setTimestamp(millis * 1_000_000L).build());
    }

    @Test
    public void shakeNeedsQuarterSecondWindowMostlyOverThresholdAndStartsOver() {
        // Registration fails while the shadow sensor manager has no accelerometer.
        assertFalse(detector.registerSensor(sensors));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        assertTrue(detector.registerSensor(sensors));
        assertTrue(shadowOf(sensors).hasListener(detector));

        sample(0, 20, 0, 0);
        sample(100, 20, 0, 0);
        sample(200, 20, 0, 0);
        // Three strong samples spanning 200 ms are not yet a shake.
        assertEquals(0, shakes);
        sample(250, 0, 0, 9.8f);
        // At 250 ms, three of four samples are over the threshold across a quarter second, which
        // the test expects to count.
        assertEquals(1, shakes);
        // Two more strong samples right after a shake produce no second one, so the window is
        // expected to start empty again.
        sample(300, 20, 0, 0);
        sample(400, 20, 0, 0);
        assertEquals(1, shakes);
    }

    @Test
    public void halfTheSamplesOrExactlyTheThresholdIsNoShake() {
        sample(0, 20, 0, 0);
        sample(100, 0, 0, 9.8f);
        // The magnitude of (10, 10, 5) is sqrt(100 + 100 + 25) = 15. At the default threshold the
        // test expects it not to count, which leaves two of four samples over at 300 ms.
        sample(200, 10, 10, 5);
        sample(300, 20, 0, 0);
        assertEquals(0, shakes);
        // The field is set directly; at 14, the magnitude-15 samples count from the next sample
        // on.
        detector.threshold = 14;
        sample(400, 10, 10, 5);
        assertEquals(1, shakes);
    }

    @Test
    public void samplesOlderThanTheWindowAreDropped() {
        // Four quiet samples within 30 ms, long before the strong ones.
        sample(0, 0, 0, 9.8f);
        sample(10, 0, 0, 9.8f);
        sample(20, 0, 0, 9.8f);
        sample(30, 0, 0, 9.8f);
        sample(1000, 20, 0, 0);
        sample(1100, 20, 0, 0);
        // Only two strong samples so far.
        assertEquals(0, shakes);
        // Down to the last four samples, three of them over the threshold.
        sample(1200, 20, 0, 0);
        assertEquals(1, shakes);
    }

    /**
     * The service is built but never created, only so the listener has a SmartAnswer to report to.
     * Commands and recognizer are set on the fields directly.
     */
    SpeechResultListener listener(String... commands) {
        SpeechResultListener listener = new SpeechResultListener(Robolectric.buildService(SmartAnswer.class).get());
        listener.commands = new ArrayList<>(Arrays.asList(commands));
        listener.recognizer = SpeechRecognizer.createSpeechRecognizer(RuntimeEnvironment.getApplication());
        return listener;
    }

    /**
     * Puts the texts under the given key, in the shape the listener reads results from.
     */
    static Bundle hypotheses(String key, String... texts) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(key, new ArrayList<>(Arrays.asList(texts)));
        return bundle;
    }

    @Test
    public void partialHypothesisMatchesACommandPrefixLowercasedAndTrimmed() {
        SpeechResultListener listener = listener("hello", "okay", "answer");
        // No hypothesis starts with a command: the empty one starts with nothing, and "please
        // answer" only contains one.
        listener.onPartialResults(hypotheses(SpeechRecognizer.RESULTS_RECOGNITION, "", "please answer", "say hello"));
        assertEquals(-1, listener.partialMatch);
        // Trimmed and lower-cased, "answer now" starts with "answer". partialMatch becomes 1, a
        // flag and not the command's index 2.
        listener.onPartialResults(hypotheses(SpeechRecognizer.RESULTS_RECOGNITION, "", "  Answer now"));
        assertEquals(1, listener.partialMatch);

        listener = listener("hello");
        // Partial text is also read from the unstable-text key, and a partial match leaves
        // exactMatch at -1.
        listener.onPartialResults(hypotheses("android.speech.extra.UNSTABLE_TEXT", "HELLO there"));
        assertEquals(1, listener.partialMatch);
        assertEquals(-1, listener.exactMatch);
    }

    @Test
    public void blankCommandsNeverMatchAPartial() {
        // The empty command is a prefix of every string, yet the test expects it to be skipped.
        SpeechResultListener listener = listener("", "okay");
        listener.onPartialResults(hypotheses(SpeechRecognizer.RESULTS_RECOGNITION, "anything"));
        assertEquals(-1, listener.partialMatch);
    }

    @Test
    public void finalResultMustEqualACommand() {
        SpeechResultListener listener = listener("hello", "okay", "answer");
        // No hypothesis equals a command: "Okay" differs in case and " answer" by a space, so
        // final results are neither lower-cased nor trimmed.
        listener.onResults(hypotheses(SpeechRecognizer.RESULTS_RECOGNITION, "Okay", "okay now", " answer"));
        assertEquals(-1, listener.exactMatch);
        // "okay" equals a command, and an exact match leaves partialMatch at -1.
        listener.onResults(hypotheses(SpeechRecognizer.RESULTS_RECOGNITION, "ok", "okay"));
        assertEquals(1, listener.exactMatch);
        assertEquals(-1, listener.partialMatch);
    }
}
