/*
 * Serializable request envelope that pairs a BaseMessage with a sequence number, a URL, a target
 * id and a validation string. It has only getters and setters, so callers fill it field by field.
 */
package com.obtara.module.im.message.models;

import java.io.Serializable;

/**
 * zmq模型
 */
public class ZMQRequest implements Serializable {
  private static final long serialVersionUID = 7788599983008004091L;

  /**
   * A boxed Integer, so it is null until setSequence runs. Unboxing getSequence() into an int
   * before then throws NullPointerException.
   */
  private Integer mSequence;
  /**
   * Held as the base type, so any BaseMessage subclass, such as SendMessage, can travel in the
   * request.
   */
  private BaseMessage zmqMessage;
  private String url;
  private String targetId;
  private String validation;

  public Integer getSequence() {
    return mSequence;
  }

  public String getTargetId() {
    return targetId;
  }

  public String getUrl() {
    return url;
  }

  public String getValidation() {
    return validation;
  }

  public BaseMessage getZmqMessage() {
    return zmqMessage;
  }

  public void setSequence(Integer sequence) {
    this.mSequence = sequence;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setValidation(String validation) {
    this.validation = validation;
  }

  public void setZmqMessage(BaseMessage zmqMessage) {
    this.zmqMessage = zmqMessage;
  }
}
