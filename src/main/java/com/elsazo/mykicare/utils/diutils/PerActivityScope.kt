/*
 * Runtime-retained injection scope; bindings annotated with it get one instance per scoped
 * component.
 */
package com.elsazo.mykicare.utils.diutils

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class PerActivityScope
