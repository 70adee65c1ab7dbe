/*
 * An rx Subscriber of Object that adds no handling of its own.
 */
package com.obtara.module.im.message.controller;

class MessageSubscriber extends rx.Subscriber<Object> {

  MessageSubscriber() {
  }

}
