package com.obtara.module.im.message.controller;

class MessageSubscriber extends rx.j_2<Object> {

  MessageSubscriber() {
  }

}
