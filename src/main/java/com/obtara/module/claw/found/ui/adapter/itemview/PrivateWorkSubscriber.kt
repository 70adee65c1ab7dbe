/*
 * Subscriber for the set-private request, reusing ToastingSubscriber unchanged.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import com.obtara.common.sdk.utils.ToastingSubscriber

class PrivateWorkSubscriber : ToastingSubscriber<Any?>()
