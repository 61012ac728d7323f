/*
 * Serializable model of one shipment. It holds an id, the expected delivery window, pickup and
 * return flags as ints, a premium flag as a string, service and fee strings, an integer amount
 * with a formatted counterpart, tracking details and a document configuration. Two inner classes
 * describe documents: DocumentConfig holds a list of RequiredDocument entries plus flags, a
 * message, a type and a status, while RequiredDocument records an id, a type and whether it is
 * selected. Both inner classes are non-static, so each instance belongs to an enclosing Shipments
 * object and must be created through one, e.g. shipment.new DocumentConfig().
 */
package com.belvovex.apimanager.response.trackorder;

import java.io.Serializable;
import java.util.ArrayList;

public class Shipments implements Serializable{
	/**
	 * Shipment Id for unit
	 */
	public String shipmentId;

	/**
	 * Expected delivery date from
	 */
	public ExpectedDeliveryDateFrom expected_delivery_date_from;

	/**
	 * Expected delivery date to
	 */
	public ExpectedDeliveryDateFrom expected_delivery_date_to;

	/**
	 * Indication for shipment whether pickup or not
	 */
	public int is_pickup;

	/**
	 * Is unit premium or not
	 */
	public String is_premium;

	/**
	 * whether the unit return
	 */
	public int is_return;

	public String service_label;

	/**
	 * Shipper for unit
	 */
	public String service_provider;

	/**
	 * Service time
	 */
	public String service_time;

	/**
	 * Shipment fees for unit
	 */
	public String shipping_fees;

	/**
	 * Document configuration for the shipments
	 */
	public DocumentConfig documentConfig;

	/**
	 * IFD amount
	 */
	public int totalShipmentIfd;

	/**
	 * IFD amount formatted
	 */
	public String totalShipmentIfdFormatted;

	/**
	 * Tracking details of the shipment
	 */
	public TrackingDetails trackingDetails;

	public DocumentConfig getDocumentConfig() {
		return documentConfig;
	}

	public void setDocumentConfig(DocumentConfig documentConfig) {
		this.documentConfig = documentConfig;
	}

	public ExpectedDeliveryDateFrom getExpected_delivery_date_from() {
		return expected_delivery_date_from;
	}

	public void setExpected_delivery_date_from(
			ExpectedDeliveryDateFrom expected_delivery_date_from) {
		this.expected_delivery_date_from = expected_delivery_date_from;
	}

	public ExpectedDeliveryDateFrom getExpected_delivery_date_to() {
		return expected_delivery_date_to;
	}

	/**
	 * The end of the delivery window uses the same ExpectedDeliveryDateFrom type as its start.
	 */
	public void setExpected_delivery_date_to(
			ExpectedDeliveryDateFrom expected_delivery_date_to) {
		this.expected_delivery_date_to = expected_delivery_date_to;
	}

	/**
	 * is_pickup and is_return are ints rather than booleans, so callers compare them to numbers;
	 * both default to 0 when never set.
	 */
	public int getIs_pickup() {
		return is_pickup;
	}

	public void setIs_pickup(int is_pickup) {
		this.is_pickup = is_pickup;
	}

	/**
	 * is_premium is a string, not a boolean, and is passed through untouched.
	 */
	public String getIs_premium() {
		return is_premium;
	}

	public void setIs_premium(String is_premium) {
		this.is_premium = is_premium;
	}

	public int getIs_return() {
		return is_return;
	}

	public void setIs_return(int is_return) {
		this.is_return = is_return;
	}

	public String getService_label() {
		return service_label;
	}

	public void setService_label(String service_label) {
		this.service_label = service_label;
	}

	public String getService_provider() {
		return service_provider;
	}

	public void setService_provider(String service_provider) {
		this.service_provider = service_provider;
	}

	public String getService_time() {
		return service_time;
	}

	public void setService_time(String service_time) {
		this.service_time = service_time;
	}

	public String getShipping_fees() {
		return shipping_fees;
	}

	/**
	 * Per-shipment fee string, separate from the order-level shipping_fees in Orders; neither
	 * value is computed from the other here.
	 */
	public void setShipping_fees(String shipping_fees) {
		this.shipping_fees = shipping_fees;
	}

	public TrackingDetails getTrackingDetails() {
		return trackingDetails;
	}

	public void setTrackingDetails(TrackingDetails trackingDetails) {
		this.trackingDetails = trackingDetails;
	}

	public String getShipmentId() {
		return shipmentId;
	}

	public void setShipmentId(String shipmentId) {
		this.shipmentId = shipmentId;
	}

	/**
	 * Whole-number amount; totalShipmentIfdFormatted is stored separately and is not derived from
	 * it, so each must be updated on its own.
	 */
	public int getTotalShipmentIfd() {
		return totalShipmentIfd;
	}

	public void setTotalShipmentIfd(int totalShipmentIfd) {
		this.totalShipmentIfd = totalShipmentIfd;
	}

	public String getTotalShipmentIfdFormatted() {
		return totalShipmentIfdFormatted;
	}

	public void setTotalShipmentIfdFormatted(String totalShipmentIfdFormatted) {
		this.totalShipmentIfdFormatted = totalShipmentIfdFormatted;
	}


	/**
	 * Document configuration of a shipment
	 */
	public class DocumentConfig implements Serializable {

		/**
		 * RequiredDocument is also an inner class of Shipments, so serializing a config writes
		 * each entry's enclosing Shipments object along with it.
		 */
		public ArrayList<RequiredDocument> requiredDocumentList;

		public String idDocument;

		/**
		 * hasDocument, isCBT and isDocumentRequired are independent booleans that default to
		 * false. No setter keeps them consistent with each other or with requiredDocumentList.
		 */
		public boolean hasDocument;

		public boolean isCBT;

		public boolean isDocumentRequired;

		public String documentMessage;

		public String requiredDocumentType;

		/**
		 * Status of the document
		 */
		public String documentStatus;

		/**
		 * @return true if the shipment has a document
		 */
		public boolean isHasDocument() {
			return hasDocument;
		}

		public void setHasDocument(boolean hasDocument) {
			this.hasDocument = hasDocument;
		}

		/**
		 * Returns the live list, or null when none was set.
		 */
		public ArrayList<RequiredDocument> getRequiredDocumentList() {
			return requiredDocumentList;
		}

		/**
		 * The list is stored by reference, so later changes the caller makes to it show up here.
		 */
		public void setRequiredDocumentList(ArrayList<RequiredDocument> requiredDocument) {
			this.requiredDocumentList = requiredDocument;
		}

		public String getIdDocument() {
			return idDocument;
		}

		public String getDocumentStatus() {
			return documentStatus;
		}

		public void setDocumentStatus(String documentStatus) {
			this.documentStatus = documentStatus;
		}

		public void setIdDocument(String idDocument) {
			this.idDocument = idDocument;
		}

		/**
		 * Gets the value of isDocumentRequired.
		 *
		 * @return true if document is required else false
		 */
		public boolean isDocumentRequired() {
			return isDocumentRequired;
		}

		/**
		 * Sets the value of isDocumentRequired.
		 *
		 * @param documentRequired {@code true} if a document is required
		 */
		public void setDocumentRequired(boolean documentRequired) {
			this.isDocumentRequired = documentRequired;
		}

		/**
		 * Gets the value of documentMessage.
		 *
		 * @return Text related to document upload
		 */
		public String getDocumentMessage() {
			return documentMessage;
		}

		/**
		 * Sets the value of documentMessage.
		 *
		 * @param documentMessage Text related to document upload
		 */
		public void setDocumentMessage(String documentMessage) {
			this.documentMessage = documentMessage;
		}

		/**
		 * isCBT() and setCBT read and write this config's own flag; Orders keeps a separate isCbt
		 * field of its own.
		 */
		public boolean isCBT() {
			return isCBT;
		}

		public void setCBT(boolean CBT) {
			isCBT = CBT;
		}

		public String getRequiredDocumentType() {
			return requiredDocumentType;
		}

		public void setRequiredDocumentType(String requiredDocumentType) {
			this.requiredDocumentType = requiredDocumentType;
		}
	}

	public class RequiredDocument implements Serializable {

		/**
		 * Selection state of each document entry; it stays false until setSelected(true) is
		 * called.
		 */
		public boolean isSelected;

		public String documentId;

		public String documentType;

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean selected) {
			isSelected = selected;
		}

		public String getDocumentId() {
			return documentId;
		}

		public void setDocumentId(String documentId) {
			this.documentId = documentId;
		}

		public String getDocumentType() {
			return documentType;
		}

		public void setDocumentType(String documentType) {
			this.documentType = documentType;
		}
	}

}
