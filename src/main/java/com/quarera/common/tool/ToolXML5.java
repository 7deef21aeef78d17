package com.quarera.common.tool;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Cette classe genere un DOM et permet d'acceder rapidement aux fonctions utiles de XPATH
 *  
 */
public class ToolXML5 {
	private static final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	private static final XPathFactory xpathFactory = XPathFactory.newInstance();

	static {
		// Because parsing is namespace-aware, an unprefixed XPath step does not match elements in
		// a default namespace.
		factory.setNamespaceAware(true);
		// Les entités externes ne sont pas résolues
		try {
			// If the parser rejects one of these features, the exception is swallowed and the
			// features after it in this block are not set.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// fonctionnalité non supportée par le parseur
		}
		factory.setXIncludeAware(false);
	}

	/**
	 * Construit un document XML à partir d'une chaine de caractères
	 * 
	 * @param xmlString La chaine au format XML
	 * @return Un objet org.w3c.dom.Document
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static Document parse(final String xmlString) throws ParserConfigurationException, SAXException, IOException {
		// A new builder is created on each call; only the factory is shared.
		DocumentBuilder builder = factory.newDocumentBuilder();
		StringReader reader = new StringReader(xmlString);
		InputSource inputSource = new InputSource(reader);

		Document doc = null;

		doc = builder.parse(inputSource);

		reader.close();
		return doc;
	}

	/**
	 * Construit un document XML à partir d'un fichier
	 * 
	 * @param file Le fichier contenant le XML
	 * @return un objet org.w3c.dom.Document
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static Document parse(final File file) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(file);
		return doc;
	}

	/**
	 * Extrait la valeur d'un noeud XML sous la forme d'une chaine de caractères
	 * 
	 * @param document Le document XML
	 * @param xpathString Le chemin d'accès au noeud
	 * @return La valeur du premier enfant du noeud
	 * @throws XPathExpressionException
	 */
	public static String getTextValue(final Node document, final String xpathString) throws XPathExpressionException {
		// NODE gives the first match in document order. If nothing matches, or the node has no
		// child, a NullPointerException follows. An element as first child yields null.
		XPath xpath = xpathFactory.newXPath();
		XPathExpression expr = xpath.compile(xpathString);

		// Result of xpath function : a Node
		Node node = (Node) expr.evaluate(document, XPathConstants.NODE);

		// Value of a node
		return node.getFirstChild().getNodeValue();
	}

	/**
	 * Extrait un attribut donné d'un noeud XML sous la forme d'une chaine de caractères
	 * 
	 * @param document Le document XML
	 * @param xpathString Le chemin d'accès au noeud
	 * @param attribute L'attribut cherché
	 * @return La valeur de l'attribut
	 * @throws XPathExpressionException
	 */
	public static String getAttribute(final Document document, final String xpathString, final String attribute) throws XPathExpressionException {
		// The match must be an Element, or the cast throws ClassCastException. An absent attribute
		// returns an empty string.
		XPath xpath = xpathFactory.newXPath();
		XPathExpression expr = xpath.compile(xpathString);

		// Result of xpath function : a Node
		Element node = (Element) expr.evaluate(document, XPathConstants.NODE);

		return node.getAttribute(attribute);
	}

	/**
	 * Set an attribute in a given node of an XML document
	 * 
	 * @param document The Xml Document
	 * @param xpathString Le chemin d'accès au noeud
	 * @param attribute L'attribut modifié
	 * @param value The new value of the attribute
	 * @throws XPathExpressionException
	 */
	public static void setAttribute(final Document document, final String xpathString, final String attribute, final String value) throws XPathExpressionException {
		XPath xpath = xpathFactory.newXPath();
		XPathExpression expr = xpath.compile(xpathString);
		Element node = (Element) expr.evaluate(document, XPathConstants.NODE);
		// Creates the attribute if it is absent, otherwise replaces its value.
		node.setAttribute(attribute, value);
	}

	/**
	 * Set the value of the first child of a given node
	 * 
	 * @param document The Xml document
	 * @param xpathString Le chemin d'accès au noeud
	 * @param value The new value
	 * @throws XPathExpressionException
	 */
	public static void setTextValue(final Document document, final String xpathString, final String value) throws XPathExpressionException {
		XPath xpath = xpathFactory.newXPath();
		XPathExpression expr = xpath.compile(xpathString);
		Node node = (Node) expr.evaluate(document, XPathConstants.NODE);
		// Only the first child is changed, so the node must already have one, e.g. an existing
		// text node. Other children stay as they are.
		node.getFirstChild().setNodeValue(value);
	}

	/**
	 * Get a list of deep copies of the nodes matching the xPath string
	 * 
	 * @param document the Xml document
	 * @param xpathString
	 * @return
	 * @throws XPathExpressionException
	 */
	public static List<Node> getNodes(final Node document, final String xpathString) throws XPathExpressionException {
		XPath xpath = xpathFactory.newXPath();
		XPathExpression expr = xpath.compile(xpathString);
		NodeList nodeList = (NodeList) expr.evaluate(document, XPathConstants.NODESET);
		List<Node> nodes = new ArrayList<Node>();
		for (int i = 0; i < nodeList.getLength(); i++) {
			// The deep clones have no parent, so changing them leaves the document untouched.
			nodes.add(nodeList.item(i).cloneNode(true));
		}
		return nodes;
	}
}
