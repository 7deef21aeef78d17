/*
 * A Function0 that reports a screen name through AttributionReporter.reportStatus when invoked.
 * The label fixed at construction picks one of sixteen named screens, and every other value
 * reports the fast-checkout missing-info name. The thank-you case also turns on analytics
 * collection.
 */
package app.checkout2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.install.AnalyticsTracker;
import app.install.AttributionReporter;

public final class NavigateAction implements Function0<Object> {
   /**
    * Selects the reported name: 0 through 15 map to fixed screen names, and anything else goes to
    * the default case.
    */
   public final int label;
   public final AttributionReporter navigator;

   /**
    * The navigator is stored as given and is the target of every report. Label 13 also needs it to
    * be an AnalyticsTracker.
    */
   public NavigateAction(AttributionReporter navigator, int label) {
      this.label = label;
      this.navigator = navigator;
   }

   @Override
   public final Object invoke() {
      switch (this.label) {
         case 0:
            AttributionReporter.reportStatus(this.navigator, "PaymentRecap");
            break;
         case 1:
            AttributionReporter.reportStatus(this.navigator, "OrderDetailItemsList");
            break;
         case 2:
            AttributionReporter.reportStatus(this.navigator, "Welcome");
            break;
         case 3:
            AttributionReporter.reportStatus(this.navigator, "AlbumDetail");
            break;
         case 4:
            AttributionReporter.reportStatus(this.navigator, "Albums");
            break;
         case 5:
            AttributionReporter.reportStatus(this.navigator, "MemoryDetail");
            break;
         case 6:
            AttributionReporter.reportStatus(this.navigator, "Faq");
            break;
         case 7:
            AttributionReporter.reportStatus(this.navigator, "Feedback");
            break;
         case 8:
            AttributionReporter.reportStatus(this.navigator, "FeedbackCategories");
            break;
         case 9:
            AttributionReporter.reportStatus(this.navigator, "UserForm");
            break;
         case 10:
            AttributionReporter.reportStatus(this.navigator, "StoreSelection");
            break;
         case 11:
            AttributionReporter.reportStatus(this.navigator, "OrderProgress");
            break;
         case 12:
            AttributionReporter.reportStatus(this.navigator, "OrderRecap");
            break;
         // Reports the thank-you screen first, then casts the same navigator to AnalyticsTracker
         // and calls enableCollection. A navigator that is not an AnalyticsTracker makes this case
         // throw ClassCastException after the report has already gone out.
         case 13: {
            AttributionReporter target = this.navigator;
            AttributionReporter.reportStatus(target, "ThankYou");
            ((AnalyticsTracker)target).enableCollection();
            break;
         }
         case 14:
            AttributionReporter.reportStatus(this.navigator, "PaymentForm");
            break;
         case 15:
            AttributionReporter.reportStatus(this.navigator, "HelpMenu");
            break;
         default:
            AttributionReporter.reportStatus(this.navigator, "FastCheckoutMissingInfo");
      }
      return Unit.INSTANCE;
   }
}
