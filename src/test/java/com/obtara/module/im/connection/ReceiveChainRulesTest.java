/*
 * Unit tests for two stages of the handler chain that pulled messages go through. Each stage is
 * given a Recorder as its next handler, so the test sees exactly what the stage passes on.
 * TopicMessageFilter is expected to hand on a null in place of a greeting that names another
 * messaging app, and to pass other greetings, other message types and null input unchanged.
 * ErrorLastIdHandler is expected to pass every entry on, null included, and to post one
 * MessageInfo on LegacyRxBus for an entry that carries errorlastid.
 */
package com.obtara.module.im.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.models.TopicType;
import com.obtara.module.im.model.MessageInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/** Rules of the stages that pulled messages pass through before they are collected. */
public class ReceiveChainRulesTest {
    /** Records what a stage hands on. */
    static final class Recorder extends MessageHandler {
        /**
         * Entries are kept in call order, so index i holds what the stage passed on for the i-th
         * handle call.
         */
        final List<Object> received = new ArrayList<>();

        @Override
        public void handle(String command, Object object) {
            received.add(object);
        }
    }

    private static TopicMessage message(int type, String content) {
        TopicMessage message = new TopicMessage();
        message.setType(type);
        message.setContent(content);
        return message;
    }

    @Test
    public void greetingsNamingAnotherAppAreDroppedButStillCounted() {
        TopicMessageFilter filter = new TopicMessageFilter();
        Recorder next = new Recorder();
        filter.setNextHandler(next);
        TopicMessage spam = message(TopicType.GREET.getValue(), "加我WeiXin聊");
        TopicMessage greeting = message(TopicType.GREET.getValue(), "你好呀");
        // The same kind of content in a USERS_CHAT message is expected to pass, so the rule
        // applies only to the GREET type.
        TopicMessage chat = message(TopicType.USERS_CHAT.getValue(), "qq号多少");

        filter.handle("1", spam);
        filter.handle("1", greeting);
        filter.handle("1", chat);
        filter.handle("1", null);

        // Four calls give four entries: the spam greeting becomes a null at index 0 instead of
        // being skipped, so the next stage is still called once for each input.
        assertEquals(4, next.received.size());
        assertNull(next.received.get(0));
        assertSame(greeting, next.received.get(1));
        assertSame(chat, next.received.get(2));
        assertNull(next.received.get(3));
    }

    @Test
    public void errorLastIdIsReportedAndDuplicatesPassThrough() {
        List<MessageInfo> posted = new ArrayList<>();
        // The subscription starts before the handler runs so that its post is captured, and it is
        // ended before the assertions so that later bus traffic cannot change the list.
        Subscription subscription = LegacyRxBus.getInstance().observeOfType(MessageInfo.class).subscribe(posted::add);
        ErrorLastIdHandler handler = new ErrorLastIdHandler();
        Recorder next = new Recorder();
        handler.setNextHandler(next);
        MessageEntry failed = new Gson().fromJson("{\"errorlastid\":42,\"content\":\"发送失败\"}", MessageEntry.class);
        MessageEntry normal = new Gson().fromJson("{\"lastid\":7,\"content\":\"你好\"}", MessageEntry.class);

        handler.handle("1", failed);
        handler.handle("1", normal);
        handler.handle("1", null);
        subscription.unsubscribe();

        assertEquals(3, next.received.size());
        assertNull(next.received.get(2));
        // Only the failed entry posts. Its errorlastid 42 comes back as the timestamp and its
        // content "发送失败" as the workId.
        assertEquals(1, posted.size());
        assertEquals(42, posted.get(0).getTimestamp());
        assertEquals("发送失败", posted.get(0).getWorkId());
    }
}
