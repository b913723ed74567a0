package com.mirono.epg.view.movies.topic;

/**
 * A topic's films (extras topicUrl, topicName), for topics of any other template.
 */
public class TopicFilmListHorActivity extends TopicFilmListVerActivity {
}
