/*
 * Keeps, for each pair of event type and publisher account, the newest publish time seen so far,
 * and drops any event older than it. One shared instance owns the time map. The holder class
 * creates it on the first getInstance call. Because of this, every result depends on all earlier
 * calls to filterOlderEvent.
 */
package com.app.bgm.ui.im.event;

import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventFilter{

    private EventFilter(){}

    public static EventFilter getInstance(){
        return Instance.instance;
    }

    /**
     * Last accepted publish time for each key. An entry is only ever raised, never lowered or
     * removed.
     */
    private Map<KeyModel,Long> timeFilter = new HashMap<>();

    public List<Event> filterOlderEvent(List<Event> events){
        if(events != null && !events.isEmpty()){
            List<Event> newEvents = new ArrayList<>();
            for(Event event : events){
                KeyModel key = new KeyModel(event.getEventType(),event.getPublisherAccount());
                long time = event.getPublishTime();
                if(timeFilter.containsKey(key)){
                    long lastTime = timeFilter.get(key);
                    // Example for one key: times 100, 90, 100 keep the first, drop 90 and keep the
                    // last, since equal times pass.
                    if(time < lastTime){
                        //如果发布时间小于上一次记录，不处理
                        continue;
                    }
                }
                timeFilter.put(key,time);
                newEvents.add(event);
            }

            return newEvents;
        }

        // Null or empty input gives null, not an empty list.
        return null;
    }

    private static class Instance {
        private static EventFilter instance = new EventFilter();
    }

    private static class KeyModel {
        private int eventType;
        private String id = "";

        public KeyModel(int eventType, String id) {
            this.eventType = eventType;
            this.id = id;
        }

        @Override
        public int hashCode() {
            return id == null ? eventType : eventType + 32 * id.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof KeyModel)) {
                return false;
            }
            KeyModel otherKey = (KeyModel) obj;
            return this.eventType == otherKey.eventType && (this.id == null? otherKey.id == null :this.id.equals(otherKey.id));
        }
    }
}
