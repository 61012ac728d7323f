/*
 * Binds one request object to the service, response, serializer and parser classes used to run a
 * call. All five fields are final and set only by the constructor, so a built description cannot
 * be changed. The nested Builder collects the values through setters that reject null at once, and
 * build() then checks all five together, listing every one still unset.
 */
package com.belvovex.apimanager.params;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestObject;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.parser.BaseParser;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;

/**
 * Used for creating a Service Description Class which passes the information of the service, mainly mapping a Service Object with its Request Object.
 */

public class SQServiceDescription {
  /**
   * The only instance held; the other four are Class references. It is stored by reference, so
   * later changes to the passed object show through this description.
   */
  public final BaseRequestObject requestObject;
  public final Class<? extends ServiceBase> serviceObject;
  public final Class<? extends BaseResponseObject> responseClass;
  public final Class<? extends BaseSerializer> serializerClass;
  public final Class<? extends BaseParser> parserClass;

  /**
   * Does no null checks itself; validation happens only in Builder.build().
   */
  public SQServiceDescription(BaseRequestObject requestObject,
                              Class<? extends ServiceBase> serviceObject,
                              Class<? extends BaseResponseObject> responseClass,
                              Class<? extends BaseSerializer> serializerClass,
                              Class<? extends BaseParser> parserClass) {
    this.requestObject = requestObject;
    this.serviceObject = serviceObject;
    this.responseClass = responseClass;
    this.serializerClass = serializerClass;
    this.parserClass = parserClass;
  }

  public Class<? extends BaseParser> getParserClass() {
    return parserClass;
  }

  public BaseRequestObject getRequestObject() {
    return requestObject;
  }

  public Class<? extends BaseResponseObject> getResponseClass() {
    return responseClass;
  }

  public Class<? extends BaseSerializer> getSerializerClass() {
    return serializerClass;
  }

  public Class<? extends ServiceBase> getServiceObject() {
    return serviceObject;
  }

  public static final class Builder {
    /**
     * Public fields allow direct assignment that skips the setters' null checks, but build() still
     * rejects any field left null.
     */
    public Class<? extends BaseParser> parserClass;
    public BaseRequestObject requestObject;
    public Class<? extends BaseResponseObject> responseClass;
    public Class<? extends BaseSerializer> serializerClass;
    public Class<? extends ServiceBase> serviceObject;

    /**
     * Appends the name of each null field, each with a leading space. With requestObject and
     * parserClass unset the message is "Missing required properties: requestObject parserClass".
     * The builder keeps its state, so calling build() twice yields two descriptions that share one
     * request object.
     */
    public SQServiceDescription build() {
      String missing = "";
      if (requestObject == null) {
        missing += " requestObject";
      }
      if (serviceObject == null) {
        missing += " serviceObject";
      }
      if (responseClass == null) {
        missing += " responseClass";
      }
      if (serializerClass == null) {
        missing += " serializerClass";
      }
      if (parserClass == null) {
        missing += " parserClass";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new SQServiceDescription(requestObject, serviceObject, responseClass, serializerClass, parserClass);
    }

    /**
     * Each setter throws NullPointerException instead of storing null and returns this for
     * chaining, so a null shows up at the setter call while an unset field shows up at build().
     */
    public Builder setParserClass(Class<? extends BaseParser> parserClass) {
      if (parserClass == null) {
        throw new NullPointerException("null Parser Class");
      }
      this.parserClass = parserClass;
      return this;
    }

    public Builder setRequestObject(BaseRequestObject requestObject) {
      if (requestObject == null) {
        throw new NullPointerException("null Request Object");
      }
      this.requestObject = requestObject;
      return this;
    }

    public Builder setResponseClass(Class<? extends BaseResponseObject> responseClass) {
      if (responseClass == null) {
        throw new NullPointerException("null Response Class");
      }
      this.responseClass = responseClass;
      return this;
    }

    public Builder setSerializerClass(Class<? extends BaseSerializer> serializerClass) {
      if (serializerClass == null) {
        throw new NullPointerException("null Serializer Class");
      }
      this.serializerClass = serializerClass;
      return this;
    }

    public Builder setServiceObject(Class<? extends ServiceBase> serviceObject) {
      if (serviceObject == null) {
        throw new NullPointerException("null Service Class");
      }
      this.serviceObject = serviceObject;
      return this;
    }
  }
}
