/*
 * Holds shared constants: lesson type strings, four small integer codes, and settings read from
 * the app configuration.
 */
package app.fragment;

import com.telnevia.talk.core.AppCore;

public interface LessonConfig {

    String allLessonsType = "alllessons";
    String myLessonsType = "mylessons";
    String missionsType = "missions";
    String sentencesType = "sentences";
    String specialType = "special";
    String msgType = "msg";
    /**
     * Same string as the table name passed to CoinExpenseTable in the per-user migration steps.
     */
    String coinExpenseType = "coinExpense";
    String wordType = "word";


    int TYPE_ZERO = 0;
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;


     /**
      * Interface fields are implicitly static and final, so these four reads run once, when the
      * interface is first initialized. Each read names a config key and a default value.
      */
     boolean debugMode = AppCore.getBoolean(AppCore.getConfig(), "debug", false);
     String acServer=AppCore.getString(AppCore.getConfig(),"ac","svc.app.example");
     int acPort=AppCore.getInt(AppCore.getConfig(),"acport",6000);
     String apiUrl=AppCore.getString(AppCore.getConfig(),"url","http://www.app.example/api");

}
