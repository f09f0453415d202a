/*
 * Names the Bundle keys screens use to pass ids, titles, positions, scores and payloads to one
 * another.
 */
package app.fragment;

public interface ParamKeys {

    String cmdIdKey = "cmdId";
    String idKey = "id";
    String typeKey = "type";
    String titleKey = "title";
    String posKey = "pos";
    String scoreKey = "score";
    String dataKey = "data";
    String userIdKey = "userId";
    String lessonIdKey = "lessonId";
    String missionIdKey = "missionId";
    String sentenceIdKey = "sentenceId";
    String topicIdKey = "topicId";
    String answerIdKey = "answerId";
    String albumIdKey = "albumId";
    String audioIdKey = "audioId";
}
