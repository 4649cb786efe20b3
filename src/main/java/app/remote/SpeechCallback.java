package app.remote;

/**
 * What a SpeechResultListener reports to: the SmartAnswer service that started the recognizer.
 */
public interface SpeechCallback {
}
