/*
 * Stand-in for QRGenerator's QRGContents (androidmads.library.qrgenearator), which the Maven
 * registry does not serve. Written from the app's callers, which only use Type.TEXT.
 */
package androidmads.library.qrgenearator;

/** What kind of data a QRGEncoder encodes. */
public final class QRGContents {

    private QRGContents() {
    }

    public static final class Type {
        /** Plain text, encoded as given. */
        public static final String TEXT = "TEXT_TYPE";

        private Type() {
        }
    }
}
