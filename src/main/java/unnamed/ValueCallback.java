/*
 * A single-method callback that receives an ItemValue through onValue.
 */
package unnamed;

public interface ValueCallback {
   void onValue(ItemValue value);
}
