/*
 * Subscriber for the set-public request, reusing ToastingSubscriber unchanged.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import com.obtara.common.sdk.utils.ToastingSubscriber

class PublicWorkSubscriber : ToastingSubscriber<Any?>()
