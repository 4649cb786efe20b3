/*
 * Listens to a SpeechRecognizer and records in two flags whether recognized speech matched one of
 * the command strings. Partial results are checked by prefix and stop the recognizer on a hit;
 * final results are checked by exact equality. The owner must set commands and recognizer before
 * recognition starts, since both are used without null checks. The owner must also read or reset
 * exactMatch and partialMatch itself, because this class only ever sets them to 1.
 */
package app.ads;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

import app.remote.SpeechCallback;

import com.velnoza.autoearpickupcallerid.SmartAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;

public class SpeechResultListener implements RecognitionListener {
    public final SpeechCallback answer;
    public SpeechRecognizer recognizer;
    /**
     * Holds the command strings. Entries are cast to String, and an empty entry is skipped for
     * prefix matching.
     */
    public ArrayList commands;
    /**
     * -1 means no match yet; onResults sets it to 1, and it is never reset here.
     */
    public int exactMatch = -1;
    /**
     * -1 means no match yet; onPartialResults sets it to 1, and it is never reset here.
     */
    public int partialMatch = -1;

    public SpeechResultListener(SmartAnswer smartAnswer) {
        this.answer = smartAnswer;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        Locale locale = Locale.getDefault();
        if (!partialResults.isEmpty()) {
            ArrayList<String> hypotheses = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (hypotheses != null && !hypotheses.isEmpty()) {
                hypotheses.removeAll(Collections.singleton(""));
                if (!hypotheses.isEmpty()) {
                    ListIterator<String> listIterator = hypotheses.listIterator();
                    while (listIterator.hasNext()) {
                        // Hypotheses are lowercased with the default locale and trimmed, so only
                        // commands written in lowercase can match. For example, "Answer call "
                        // becomes "answer call" and matches the command "answer".
                        String hypothesis = listIterator.next().toLowerCase(locale).trim();
                        Log.d("L1_ResultPartial", hypothesis);
                        Iterator it = this.commands.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            String command = (String) it.next();
                            if (!command.equals("") && hypothesis.startsWith(command)) {
                                this.partialMatch = 1;
                                this.recognizer.stopListening();
                                // The break ends only the command loop; the remaining hypotheses
                                // are still checked.
                                break;
                            }
                        }
                    }
                }
            }
            // A second hypothesis list, read under the unstable-text key, gets the same prefix
            // matching.
            ArrayList<String> unstableHypotheses = partialResults.getStringArrayList("android.speech.extra.UNSTABLE_TEXT");
            if (unstableHypotheses != null && !unstableHypotheses.isEmpty()) {
                unstableHypotheses.removeAll(Collections.singleton(""));
                if (!unstableHypotheses.isEmpty()) {
                    ListIterator<String> listIterator = unstableHypotheses.listIterator();
                    while (listIterator.hasNext()) {
                        String hypothesis = listIterator.next().toLowerCase(locale).trim();
                        Log.d("L2_ResultPartial", hypothesis);
                        Iterator it = this.commands.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            String command = (String) it.next();
                            if (!command.equals("") && hypothesis.startsWith(command)) {
                                this.partialMatch = 1;
                                this.recognizer.stopListening();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResults(Bundle bundle) {
        ArrayList<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (results != null && !results.isEmpty()) {
            for (String result : results) {
                Iterator it = this.commands.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String command = (String) it.next();
                    Log.d("Result: ", result);
                    // This match is exact and case-sensitive, without the lowercasing and trimming
                    // used for partial results, so "Answer" does not match "answer".
                    if (result.equals(command)) {
                        this.exactMatch = 1;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
