/*
 * Abstract class extending BuildFlags without adding any members of its own.
 */
package unnamed;

public abstract class ProtoHolder extends BuildFlags {

}
