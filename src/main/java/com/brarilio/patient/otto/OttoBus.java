/*
 * One shared Otto event bus, injected as an AndroidAnnotations singleton bean.
 */
package com.brarilio.patient.otto;

import com.squareup.otto.Bus;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class OttoBus extends Bus {

}
