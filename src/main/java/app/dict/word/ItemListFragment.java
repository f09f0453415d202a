/*
 * Supplies the base DatabaseHelper with what it needs for each database: the table schemas to
 * migrate, a database name and a version number. The global flag picks the steps and the version,
 * while the name comes from the user session either way.
 */
package app.dict.word;

import app.db.schema.CoinExpenseSchema;
import app.db.schema.LessonSchema;
import app.db.schema.MissionSchema;
import app.db.schema.MsgSchema;
import app.db.schema.SentenceSchema;
import app.db.schema.SpecialSchema;
import app.db.schema.SplashSchema;
import app.db.schema.WordSchema;
import app.db.special.UserCache;
import app.frame.ActivityCallback;
import app.storage2.DatabaseHelper;

import java.util.ArrayList;

public class ItemListFragment extends DatabaseHelper implements ActivityCallback {

    public static final int GLOBAL_TYPE = 2;

    public static final int NON_GLOBAL_TYPE = 11;

    @Override
    protected void addMigrationSteps(ArrayList<MigrationStep> steps, boolean global) {
        if (global) {
            steps.add(new SplashSchema.SplashTable());
            steps.add(new WordDict.WordTableSchema().setGlobal(true));
        } else {
            steps.add(new LessonSchema.MyLessonsTable());
            steps.add(new LessonSchema.AllLessonsTable());
            steps.add(new MissionSchema.MissionTable());
            steps.add(new SentenceSchema.SentenceTable());
            steps.add(new MsgSchema.MsgTable());
            steps.add(new SpecialSchema.SpecialTable());
            steps.add(new CoinExpenseSchema.CoinExpenseTable("coinExpense"));
            steps.add(new WordSchema());
            steps.add(new WordDict.WordTableSchema());
        }
    }

    @Override
    protected String getDbName() {
        // The name is the current session's user id, so each user id maps to its own database.
        return UserCache.UserSession.getUserId();
    }

    @Override
    protected int getVersion(boolean global) {
        return global ? GLOBAL_TYPE : NON_GLOBAL_TYPE;
    }

}
