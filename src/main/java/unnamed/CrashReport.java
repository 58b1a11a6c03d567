/*
 * Immutable crash report record holding SDK, app and installation identifiers, build versions and
 * the optional session, native payload and exit info. toBuilder copies every field into a
 * CrashReportBuilder so a value can be changed and a new report built. equals, hashCode and
 * toString all cover the same twelve fields. Five strings (sdkVersion, gmpAppId, installationUuid,
 * buildVersion, displayVersion) are dereferenced without null checks, so equals and hashCode
 * assume they are set; the other six references may be null.
 */
package unnamed;

public final class CrashReport extends CrashReportBase {
   public final String sdkVersion;
   public final String gmpAppId;
   public final int platform;
   public final String installationUuid;
   public final String firebaseInstallationId;
   public final String firebaseAuthenticationToken;
   public final String appQualitySessionId;
   public final String buildVersion;
   public final String displayVersion;
   public final SessionInfo session;
   public final NdkPayload ndkPayload;
   public final ExitInfo appExitInfo;

   public CrashReport(String sdkVersion, String gmpAppId, int platform, String installationUuid, String firebaseInstallationId, String firebaseAuthenticationToken, String appQualitySessionId, String buildVersion, String displayVersion, SessionInfo session, NdkPayload ndkPayload, ExitInfo appExitInfo) {
      this.sdkVersion = sdkVersion;
      this.gmpAppId = gmpAppId;
      this.platform = platform;
      this.installationUuid = installationUuid;
      this.firebaseInstallationId = firebaseInstallationId;
      this.firebaseAuthenticationToken = firebaseAuthenticationToken;
      this.appQualitySessionId = appQualitySessionId;
      this.buildVersion = buildVersion;
      this.displayVersion = displayVersion;
      this.session = session;
      this.ndkPayload = ndkPayload;
      this.appExitInfo = appExitInfo;
   }

   public final CrashReportBuilder toBuilder() {
      // Each of the twelve fields is copied by reference; the report itself is not changed.
      CrashReportBuilder builder = new CrashReportBuilder();
      builder.sdkVersion = this.sdkVersion;
      builder.gmpAppId = this.gmpAppId;
      builder.platform = this.platform;
      builder.installationUuid = this.installationUuid;
      builder.firebaseInstallationId = this.firebaseInstallationId;
      builder.firebaseAuthenticationToken = this.firebaseAuthenticationToken;
      builder.appQualitySessionId = this.appQualitySessionId;
      builder.buildVersion = this.buildVersion;
      builder.displayVersion = this.displayVersion;
      builder.session = this.session;
      builder.ndkPayload = this.ndkPayload;
      builder.appExitInfo = this.appExitInfo;
      // Alongside the field copies, the builder's setMask is set to 1.
      builder.setMask = 1;
      return builder;
   }

   @Override
   public final boolean equals(Object o) {
      // Identity short-circuits; anything that is not a CrashReportBase, including null, is
      // unequal.
      if (o == this) {
         return true;
      } else if (!(o instanceof CrashReportBase)) {
         return false;
      } else {
         // Any CrashReportBase is cast to CrashReport and compared field by field. The five
         // required strings use equals and platform uses ==. Nullable fields match when both are
         // null, but null never matches a value.
         CrashReport other = (CrashReport)((CrashReportBase)o);
         return this.sdkVersion.equals(other.sdkVersion) && this.gmpAppId.equals(other.gmpAppId) && this.platform == other.platform && this.installationUuid.equals(other.installationUuid) && (this.firebaseInstallationId == null ? other.firebaseInstallationId == null : this.firebaseInstallationId.equals(other.firebaseInstallationId)) && (this.firebaseAuthenticationToken == null ? other.firebaseAuthenticationToken == null : this.firebaseAuthenticationToken.equals(other.firebaseAuthenticationToken)) && (this.appQualitySessionId == null ? other.appQualitySessionId == null : this.appQualitySessionId.equals(other.appQualitySessionId)) && this.buildVersion.equals(other.buildVersion) && this.displayVersion.equals(other.displayVersion) && (this.session == null ? other.session == null : this.session.equals(other.session)) && (this.ndkPayload == null ? other.ndkPayload == null : this.ndkPayload.equals(other.ndkPayload)) && (this.appExitInfo == null ? other.appExitInfo == null : this.appExitInfo.equals(other.appExitInfo));
      }
   }

   @Override
   public final int hashCode() {
      // Starts at 1 and, for each field in declaration order, multiplies by 1000003 then XORs in
      // the field's hash. Null fields add 0 and platform is used as its own value. The first step
      // gives 1 * 1000003 = 1000003, XORed with sdkVersion's hash. Int overflow just wraps, and
      // because the same fields feed equals, equal reports get equal hashes.
      int h = 1;
      h *= 1000003;
      h ^= this.sdkVersion.hashCode();
      h *= 1000003;
      h ^= this.gmpAppId.hashCode();
      h *= 1000003;
      h ^= this.platform;
      h *= 1000003;
      h ^= this.installationUuid.hashCode();
      h *= 1000003;
      h ^= this.firebaseInstallationId == null ? 0 : this.firebaseInstallationId.hashCode();
      h *= 1000003;
      h ^= this.firebaseAuthenticationToken == null ? 0 : this.firebaseAuthenticationToken.hashCode();
      h *= 1000003;
      h ^= this.appQualitySessionId == null ? 0 : this.appQualitySessionId.hashCode();
      h *= 1000003;
      h ^= this.buildVersion.hashCode();
      h *= 1000003;
      h ^= this.displayVersion.hashCode();
      h *= 1000003;
      h ^= this.session == null ? 0 : this.session.hashCode();
      h *= 1000003;
      h ^= this.ndkPayload == null ? 0 : this.ndkPayload.hashCode();
      h *= 1000003;
      h ^= this.appExitInfo == null ? 0 : this.appExitInfo.hashCode();
      return h;
   }

   @Override
   public final String toString() {
      // Every field is printed, including firebaseAuthenticationToken, with nulls shown as the
      // text null.
      return "CrashlyticsReport{sdkVersion=" + this.sdkVersion + ", gmpAppId=" + this.gmpAppId + ", platform=" + this.platform + ", installationUuid=" + this.installationUuid + ", firebaseInstallationId=" + this.firebaseInstallationId + ", firebaseAuthenticationToken=" + this.firebaseAuthenticationToken + ", appQualitySessionId=" + this.appQualitySessionId + ", buildVersion=" + this.buildVersion + ", displayVersion=" + this.displayVersion + ", session=" + this.session + ", ndkPayload=" + this.ndkPayload + ", appExitInfo=" + this.appExitInfo + "}";
   }
}
