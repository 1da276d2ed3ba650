package art.library.model.devices.colors.controller.M.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clase que permite almacenar y procesar acciones lógicas.
 * <br><br>
 * La cadena de entrada debe tener la forma de una o más expresiones lógicas entre paréntesis separadas por operadores lógicos
 * o una acción individual.
 * <br><br>
 * Las acciones reconocidas son:
 * <ul>
 * <li>STAGE[n].GO</li>
 * <li>STAGE[n].END</li>
 * <li>STAGE[n].SET_TIME=segundos</li>
 * <li>GROUP[n].SET_RED</li>
 * <li>EXPn: Referencia a una expresión ya registrada.</li>
 * </ul>
 * 
 * Las expresiones pueden anidarse y contener uno o más operadores lógicos. Cada operación binaria se registra
 * en el mapa de expresiones con un nombre de la forma EXPn.
 */
public class LogicalAction {

	/**
	 * Número correlativo de expresiones.
	 */
	private int number = 0;

	/**
	 * Mapa que contiene cada una de las expresiones de la forma indicada abajo:
	 * <br><br>
	 * EXPn => expresión
	 */
	private Map<String, String> map;

	/**
	 * Nombre de la expresión lógica principal (EXPn) o acción individual.
	 */
	private String mainExpression;

	/**
	 * Operadores lógicos reconocidos.
	 */
	private String[] logicalOperators;

	/**
	 * Acciones lógicas a nivel de cruce reconocidos.
	 */
	private String[] logicalFunctions;

	/**
	 * Expresión regular para la búsqueda de patrones de elementos.
	 */
	private String regex1;

	/**
	 * Expresión regular para la búsqueda de patrones de operadores.
	 */
	private String regex2;

	/**
	 * Constructor de la clase.
	 * 
	 * @param input Cadena de entrada que contiene las acciones.
	 * 
	 * @throws Exception En caso de fallo devuelve una excepción.
	 */
	public LogicalAction(String input) throws Exception {
		this.map = new HashMap<String, String>();
		this.mainExpression = null;
		// The operator keeps its surrounding spaces so that it only matches as a separate word.
		// Counting, splitting, formatting and resolving all search for this exact string.
		this.logicalOperators = new String[] { " AND " }; 
		// These names are used only to colour output in toStringIndent.
		this.logicalFunctions = new String[] { "STAGE", "GROUP" };
		// Matches one operand: an EXPn reference or one of the four actions. Indices, EXP numbers
		// and SET_TIME seconds all take one to five digits.
		this.regex1 = "EXP\\d{1,5}|STAGE\\[\\d{1,5}\\].(GO|END)|STAGE\\[\\d{1,5}\\].SET_TIME(=)\\d{1,5}|GROUP\\[\\d{1,5}\\].SET_RED";
		// Checks the middle token after spaces have been stripped, so it carries no spaces.
		this.regex2 = "AND";

		// Upper-casing makes lower-case input valid. Empty or blank input leaves mainExpression
		// null and the map empty.
		input = input.toUpperCase().trim();

		if (input.length() == 0)
			return;	
		
		// Line breaks become spaces so that multi-line input splits on " AND " just like
		// single-line input.
		input = input.replaceAll("\r", " ");
		input = input.replaceAll("\n", " ");

		// A lone action is tested and stored without spaces and creates no map entry. For example,
		// "STAGE[1].SET_TIME = 30" is stored as "STAGE[1].SET_TIME=30".
		if (input.replace(" ", "").matches(this.regex1)) {
			this.mainExpression = input.replace(" ", "");
			return;
		}

		String expression = null;
		String expressionName;
		String expressionValue;

		// Groups are reduced innermost first, and each is replaced by its new name. "(A AND (B AND
		// C))" gives EXP1 = "B AND C", then EXP2 = "A AND EXP1", leaving "EXP2".
		while ((expression = getExpressionParenthesis(input)) != null) {
			expressionName = "EXP" + ++ this.number;
			expressionValue = expression.replace("(", "").replace(")", "").trim();

			this.map.put(expressionName, expressionValue);
			// replace swaps every occurrence of the group's text, so identical groups share one
			// name.
			input = input.replace(expression, expressionName);
		}

		// Operators left at top level become further EXPn entries. If only one name remains,
		// nothing is added.
		this.addExpressionsOperator(input);
		// The highest number is the last operation registered, which is the outermost one.
		this.mainExpression = "EXP" + this.number;

		// Se validan y normalizan las expresiones registradas:

		List<String> keys = new ArrayList<String>(this.map.keySet());

		for (String key : keys) {
			String value = this.map.get(key);

			// A value with no operator must be a single operand, otherwise the whole input is
			// rejected.
			if (this.getNumberLogicalOperators(value) == 0) {
				if (value.matches(this.regex1))
					continue;

				else
					throw new Exception();
			}

			else if (this.getNumberLogicalOperators(value) == 1) {
				// Both operands are validated, then the value is stored with spaces normalised,
				// for example "A  AND B" becomes "A AND B".
				this.checkExpressionsOperator(value);
				this.map.put(key, this.format(value));
			}

			else if (this.getNumberLogicalOperators(value) > 1) {
				// A chain is split left to right into nested pairs, so "A AND B AND C" means ((A
				// AND B) AND C). The last entry created holds the outer pair; its value replaces
				// this key and the temporary name is dropped.
				this.addExpressionsOperator(value);
				this.map.put(key, this.map.get("EXP" + this.number).trim());
				this.map.remove("EXP" + this.number);
			}				
		}
	}	

	/**
	 * Consulta de la expresión lógica principal.
	 * 
	 * @return Nombre de la expresión principal (EXPn), la acción individual o null si la entrada estaba vacía.
	 */
	public String getMainExpression() {
		return this.mainExpression;
	}

	/**
	 * Consulta del mapa de expresiones.
	 * 
	 * @return Mapa de la forma EXPn => expresión.
	 */
	public Map<String, String> getExpressions() {
		// Returns the internal map itself, so changes made by the caller affect this object.
		return this.map;
	}

	/**
	 * Expresa la colección de acciones mediante una cadena de caracteres.
	 * 
	 * @return Cadena que contiene el mapa y la expresión principal.
	 */
	@Override
	public String toString() {
		String result = new String();

		for (Map.Entry<String, String> entry : this.map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();

			result += key + " => " + value + "\r\n";
		}

		result += this.mainExpression + "\r\n";
		if (this.mainExpression != null)
			result += "\r\n" + this.resolveExpression(this.mainExpression);

		return result;
	}

	/**
	 * Expresa la acción compuesta o individual con un formato de indentación que permite una fácil lectura.
	 * 
	 * @return Cadena que contiene la expresión o la acción.
	 */
	public String toStringIndent() {

		if (this.mainExpression == null)
			return "";

		String result = new String();
		boolean firstToken = false;

		String input = this.resolveExpression(this.mainExpression);

		// The colons let the split below return each parenthesis as its own token.
		input = input.replace("(", "(:");
		input = input.replace(")", ":)");

		// Se separan los operadores lógicos con ":" para poder dividir la cadena en tokens.

		for (String operator : this.logicalOperators) {
			// Each operator is prefixed with a colon so it starts its own token, and it is split
			// from an opening parenthesis that follows it.
			input = input.replace(operator, ":" + operator);
			input = input.replace(operator + "(", ":" + operator + ":(");
		}

		String[] tokens = input.split("(,|:)");

		int indent = 0;

		// Each "(" opens a level six columns wide, and only ")" closes it. Before the first
		// operand, an opening adds no line break.
		for (int i = 0; i < tokens.length; i ++)

			if (tokens[i].equals("(")) {

				// Si es un primer token no se pone ningún texto:

				if (firstToken) {
					result += "\r\n";

					for (int j = 0; j < indent; j += 6)
						result += String.format("%5s", " ") + "|";
				}

				indent += 6;
			}

			else if (tokens[i].equals(")")) {
				result += "\r\n";

				for (int j = 0; j < indent; j += 6)
					result += String.format("%5s", " ") + "|";

				indent -= 6;
			}

			else {
				firstToken = true;
				result += "\r\n";

				for (int j = 0; j < indent; j += 6)
					result += String.format("%5s", " ") + "|";

				// ANSI escape codes colour function names, values and comparison signs. Every line
				// ends by restoring the base colour.
				String line = String.format("%5s", " ") + tokens[i].trim();

				for (String function : this.logicalFunctions)
					line = line.replace(function, "\u001B[0;36;40m" + function);

				line = line.replace(" DL[", "\u001B[0;32;40m DL[");
				line = line.replace(" !DL[", "\u001B[0;31;40m !DL[");
				// Signs are padded before the compound replacements: ">=" becomes " >  = ", which
				// is exactly what the next two lines look for. That is why they must run before
				// the plain "=", ">" and "<" replacements.
				line = line.replace("=", " = "); line = line.replace("<", " < "); line = line.replace(">", " > ");
				line = line.replace(" >  = ", "\u001B[0;37;40m >= \u001B[0;32;40m");
				line = line.replace(" <  = ", "\u001B[0;37;40m <= \u001B[0;32;40m");
				line = line.replace(" = ", "\u001B[0;37;40m = \u001B[0;36;40m");				
				line = line.replace(" > ", "\u001B[0;37;40m > \u001B[0;36;40m");
				line = line.replace(" < ", "\u001B[0;37;40m < \u001B[0;36;40m");
				
				result += line + "\u001B[0;37;40m";
			}	

		return "\u001B[0;37;40m" + result;
	}

	/**
	 * Método que busca el último paréntesis de apertura en la cadena de entrada y su paréntesis de cierre.
	 * 
	 * @param input Cadena de entrada.
	 * 
	 * @return Subcadena que incluye ambos paréntesis, o null si no hay paréntesis.
	 * 
	 * @throws Exception En caso de fallo devuelve una excepción.
	 */
	private String getExpressionParenthesis(String input) throws Exception {

		// No "(" follows the last one, so the next ")" closes the innermost group.
		int index1 = input.lastIndexOf("(");
		int index2 = input.indexOf(")", index1);

		if (index1 < 0 && index2 < 0)
			return null;

		return input.substring(index1, index2 + 1);
	}	

	/**
	 * Método que busca los operadores lógicos en la cadena de entrada y registra cada operación
	 * en el mapa de expresiones.
	 * 
	 * @param input Cadena de entrada.
	 * 
	 * @throws Exception En caso de fallo devuelve una excepción.
	 */
	private void addExpressionsOperator(String input) throws Exception {

		while ((input = this.getExpressionOperator(input, true)) != null) {};
	}

	/**
	 * Método que busca los operadores lógicos en la cadena de entrada.
	 * 
	 * @param input Cadena de entrada.
	 * 
	 * @throws Exception En caso de fallo devuelve una excepción.
	 */
	private void checkExpressionsOperator(String input) throws Exception {

		while ((input = this.getExpressionOperator(input, false)) != null)
			;
	}

	/**
	 * Método que analiza la cadena de entrada y busca los operadores lógicos.
	 * 
	 * @param input Cadena de entrada.
	 * @param update Flag que permite registrar la expresión en el mapa.
	 * 
	 * @return La subcadena correspondiente al caso analizado.
	 * 
	 * @throws Exception En caso de fallo devuelve una excepción.
	 */
	private String getExpressionOperator(String input, boolean update) throws Exception {
		int index = - 1;

		int numberOperators = this.getNumberLogicalOperators(input); 
		String currentLogicalOperator = null;

		// Picks the rightmost occurrence across all recognised operators.
		for (String currentOperator : this.logicalOperators) {
			int indexOperator = input.lastIndexOf(currentOperator);

			if (indexOperator > index) {
				currentLogicalOperator = currentOperator;
				index = indexOperator;
			}
		}

		// A single valid operand ends the caller's loop by returning null. Anything else is
		// rejected.
		if (numberOperators == 0) {
			if (input.matches(this.regex1))
				return null;

			throw new Exception();
		}

		else if (numberOperators == 1) {
			// The counter advances even when update is false, so validation-only calls leave gaps
			// in the EXPn numbering.
			String expressionName = "EXP" + ++ this.number;
			String expressionValue = input.trim().replace(currentLogicalOperator,
					";" + currentLogicalOperator + ";");			
			expressionValue = expressionValue.replace(" ", "");
			// The split must give exactly operand, operator, operand. Spaces are removed first, so
			// "SET_TIME = 5" validates as "SET_TIME=5".
			String[] tokens = expressionValue.split(";");

			if (tokens[0].matches(this.regex1))
				;
			else
				throw new Exception();

			if (tokens[1].matches(this.regex2))
				;
			else
				throw new Exception();

			if (tokens[2].matches(this.regex1))
				;
			else
				throw new Exception();

			expressionValue = expressionValue.replace(";", " ");

			if (update)
				this.map.put(expressionName, expressionValue);

			return expressionName;
		}

		else
			if (index >= 0) {
				String result = this.getExpressionOperator(input.substring(0, index).trim(), update);
				input = input.replace(input.substring(0, index).trim(), result);
				return input;
			}

		return null;
	}

	/**
	 * Método que nos informa del número de operadores lógicos presentes en la cadena de entrada.
	 * 
	 * @param input Cadena de entrada.
	 * 
	 * @return Número de operadores lógicos.
	 */
	private int getNumberLogicalOperators(String input) {
		int numberOperators = 0;

		for (String currentOperator : this.logicalOperators)
			for (int index = 0; (index = input.indexOf(currentOperator, index)) > 0; index += currentOperator.length())
				numberOperators ++;

		return numberOperators;
	}

	/**
	 * Método que modifica la cadena de entrada. Este método se aplica cuando existe un único
	 * operador lógico.
	 * 
	 * @param input Cadena de entrada.
	 * 
	 * @return Cadena modificada.
	 * 
	 * @throws Exception En caso de fallo devuelve una excepción.
	 */
	private String format(String input) throws Exception {

		for (String currentOperator : this.logicalOperators) {
			int indexOperator = input.lastIndexOf(currentOperator);

			if (indexOperator > 0) {
				String expressionValue = input.trim().replace(currentOperator,
						";" + currentOperator + ";");
				expressionValue = expressionValue.replace(" ", "");
				String[] tokens = expressionValue.split(";");

				if (tokens[0].matches(this.regex1))
					;
				else
					throw new Exception();

				if (tokens[1].matches(this.regex2))
					;
				else
					throw new Exception();

				if (tokens[2].matches(this.regex1))
					;
				else
					throw new Exception();

				return expressionValue.replace(";", " ");
			}
		}
		return input;
	}

	/**
	 * Método que resuelve la expresión de entrada.
	 * 
	 * @param expression Cadena de entrada con la expresión lógica. 
	 * 
	 * @return Cadena de entrada resuelta.
	 */
	private String resolveExpression(String expression) {

		// Expands EXPn names recursively into a fully parenthesised string. With EXP1 = "A AND B"
		// and EXP2 = "EXP1 AND C", resolving EXP2 gives "((A AND B) AND C)".
		for (String operator : logicalOperators)
			expression = expression.replace(operator, ";" + operator.trim() + ";");

		expression = expression.replace(" ", "");

		String[] tokens = expression.split(";");

		if (tokens.length == 0)
			tokens = expression.split(" ");

		if (tokens.length == 1) {

			if (tokens[0].contains("EXP")) {

				// A leading "!" stays outside the expanded reference.
				if (tokens[0].contains("!"))
					tokens[0] = "!" + this.resolveExpression(this.map.get(tokens[0].replace("!", "")));
				else
					tokens[0] = this.resolveExpression(this.map.get(tokens[0]));
			}

			return tokens[0];
		}

		if (tokens[0].contains("EXP"))
			tokens[0] = this.resolveExpression(tokens[0]);

		if (tokens[2].contains("EXP"))
			tokens[2] = this.resolveExpression(tokens[2]);

		return  "(" + tokens[0].trim() + " " + tokens[1].trim() + " " + tokens[2].trim() + ")";
	}
}
